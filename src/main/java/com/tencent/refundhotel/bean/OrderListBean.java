/*
 * Holds an order list reply: a return code, a row count and a list of OrderBean summaries. Each
 * summary carries a status code, two order numbers, the hotel name and date strings. The beans
 * only store what their setters are given. OrderBean's constants name the status values that
 * getStatus may return. OrderBean is an inner class, so it must be created through an
 * OrderListBean instance.
 */
package com.tencent.refundhotel.bean;

import java.util.ArrayList;

/***
 * 订单列表bean
 *
 *	订单状态
	0=新单未确认
	5=新单已确认
	100已住离
	10已取消
	15=已取消：扣款
	20=待入住
	50=已删除
	60=续住
	110=已退款
 *
 */

public class OrderListBean {
	private int mTag = 0;// 返回码
	/**
	 * Set independently of mOrderList; nothing here makes it equal to the list's size.
	 */
	private int mTotalRow = 0;
	private ArrayList<OrderBean> mOrderList = new ArrayList<OrderListBean.OrderBean>();

	public int getTag() {
		return mTag;
	}

	public void setTag(int mTag) {
		this.mTag = mTag;
	}

	public int getTotalRow() {
		return mTotalRow;
	}

	public void setTotalRow(int mTotalRow) {
		this.mTotalRow = mTotalRow;
	}

	/**
	 * Returns the live list, so changes made through it show up in this bean.
	 */
	public ArrayList<OrderBean> getOrderList() {
		return mOrderList;
	}

	public void setOrderList(ArrayList<OrderBean> mOrderList) {
		this.mOrderList = mOrderList;
	}

	public class OrderBean {
		
		/**
		 * As compile-time constants these are allowed inside an inner class, and they are read as
		 * OrderListBean.OrderBean.ORDER_STATUS_NEW without any instance. A new OrderBean's status
		 * of 0 equals ORDER_STATUS_NEW_UNCONFIRM.
		 */
		public static final int ORDER_STATUS_NEW_UNCONFIRM = 0; // 新单未确认
		public static final int ORDER_STATUS_CANCELED_1 = 10;   // 已取消 ,默认减款
		public static final int ORDER_STATUS_NEW = 5; // 新单已确认
		public static final int ORDER_STATUS_WAITING_CHECK_IN = 20; // 待入住
		public static final int ORDER_STATUS_CHECKED_IN = 30; // 已入住
		public static final int ORDER_STATUS_UN_CHECK_IN = 40; // 未入住
		public static final int ORDER_STATUS_DELETED = 50; // 已删除
		public static final int ORDER_STATUS_RENEW = 60; // 续住
		public static final int ORDER_STATUS_CANCELED = 15;   // 已取消 ,扣款
		public static final int ORDER_STATUS_CHECKED_OUT = 100;  //已住离
		public static final int ORDER_STATUS_REFUNDED = 110;    //已退款
		
		private int mStatus = 0;// 订单状态
		private String mOrderIDForQQ = "";// qq订单号
		private String mOrderIDForElong = "";// 艺龙订单号
		private String mHotelName = "";
		private String mCheckIn = "";
		private String mCheckOut = "";
		private String mCreateTime = "";

		public int getStatus() {
			return mStatus;
		}

		public void setStatus(int mStatus) {
			this.mStatus = mStatus;
		}

		public String getOrderIDForQQ() {
			return mOrderIDForQQ;
		}

		public void setOrderIDForQQ(String mOrderIDForQQ) {
			this.mOrderIDForQQ = mOrderIDForQQ;
		}

		public String getOrderIDForElong() {
			return mOrderIDForElong;
		}

		public void setOrderIDForElong(String mOrderIDForElong) {
			this.mOrderIDForElong = mOrderIDForElong;
		}

		public String getHotelName() {
			return mHotelName;
		}

		public void setHotelName(String mHotelName) {
			this.mHotelName = mHotelName;
		}

		public String getCheckIn() {
			return mCheckIn;
		}

		public void setCheckIn(String mCheckIn) {
			this.mCheckIn = mCheckIn;
		}

		public String getCheckOut() {
			return mCheckOut;
		}

		public void setCheckOut(String mCheckOut) {
			this.mCheckOut = mCheckOut;
		}

		public String getCreateTime() {
			return mCreateTime;
		}

		public void setCreateTime(String createTime) {
			this.mCreateTime = createTime;
		}
	}
}
