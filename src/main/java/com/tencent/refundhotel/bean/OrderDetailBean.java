/*
 * Holds one hotel order's details as a mutable, serializable bean: setters fill it and getters
 * read it back, with no checks or derived values anywhere. Every field starts at a non-null
 * default so a partly filled bean can be read without null checks: empty strings, zeros, -1 for
 * broadband support, cash for the Fanli type and "RMB" for currency. Any setter still accepts
 * null. Guests are kept as GuestBean entries in a list that the bean owns and exposes directly.
 * GuestBean is an inner class, so each guest is tied to an OrderDetailBean instance.
 */
package com.tencent.refundhotel.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单结果信息
 */
public class OrderDetailBean implements Serializable {
	/**
	 * The two Fanli type codes, 0 and 10, are the values meant for mFanliType, but setFanliType
	 * stores any int.
	 */
	public static final int FANLITYPE_CAIBEI = 0;
	public static final int FANLITYPE_CASH = 10;
	/***
	 * 0-到付
	 */
	public static final int PAYTYPE_ZERO = 0;
	private int mStatus = 0;// 订单状态
	/**
	 * This default is the literal 0, not PAYTYPE_ZERO, so changing that constant would not change
	 * the default here.
	 */
	private int mPayType = 0;// 付款模式：0=到店付款
	private int mFanliStatus = 0;// 预留字段
	/**
	 * Initialised from FANLITYPE_CASH, so an order whose type is never set reads as 10, not 0.
	 */
	private int mFanliType = FANLITYPE_CASH;// 返利类型，0=财呗，10=现金，默认是现金
	private int mTagStatus = 0;// 入住状态：0=未入住，1=已入住
	private String mImg = "";// 缩略图
	private String mHotelID = "";
	private String mHotelName = "";
	/**
	 * The -1 default lets a reader tell a bean where this was never set apart from one set to 0 or
	 * 1.
	 */
	private int mHasBroadnet = -1;// 是否支持宽带:1=支持，0无，默认是-1
	private String mBedType = "";// 床型描述
	private int mBroadnetFee = 0;// 宽带费用：0=免费，1=收费
	private String mAddr = "";
	private String mOrderID = "";
	private String mCheckin = "";
	private String mCheckout = "";
	private String mArrivalEarly = "";
	private String mArrivalLate = "";
	private String mSpOrderID = "";
	private String mRoomTypeID = "";
	private String mRoomTypeName = "";
	private String mRatePlanID = "";
	private String mRatePlanName="";
	private int mGuaranteeFee = 0;
	private int mRoomAmount = 0;
	/**
	 * Kept apart from mGuestList; nothing here keeps this count equal to the list's size.
	 */
	private int mGuestAmount = 0;// 入住人数
	/**
	 * Created eagerly, so getGuestList never returns null unless setGuestList was given null.
	 */
	private ArrayList<GuestBean> mGuestList = new ArrayList<GuestBean>();
	private String mContactName = "";// 联系人姓名
	private String mContactMobile = "";// 联系人手机
	private String mContactEmail = "";// 联系人邮箱
	private String mContactQQ = "";// 联系人qq
	/**
	 * Defaults to "RMB" rather than to an empty string like the other text fields.
	 */
	private String mCurrency = "RMB";
	/**
	 * Stored as a String, so the codes must be compared as text, for example
	 * "1".equals(getDanBao()), not as ints.
	 */
	private String mDanBao = "";// 房间担保，0不担保，1七天内，2三天内，3当天

	/**
	 * Held as an int with no unit shown here, so callers must agree on whether it counts whole
	 * currency units or a smaller unit.
	 */
	private int mTotalPrice = 0;// 总预付款
	private int mFanli = 0;// 更多房间预留字段（财呗or现金）
	private String mChannelId = "";// 渠道号

	public String getChannelId() {
		return mChannelId;
	}

	public void setChannelId(String mChannelId) {
		this.mChannelId = mChannelId;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public int getPayType() {
		return mPayType;
	}

	public void setPayType(int mPayType) {
		this.mPayType = mPayType;
	}

	public int getFanliStatus() {
		return mFanliStatus;
	}

	public void setFanliStatus(int mFanliStatus) {
		this.mFanliStatus = mFanliStatus;
	}

	public int getFanliType() {
		return mFanliType;
	}

	public void setFanliType(int mFanliType) {
		this.mFanliType = mFanliType;
	}

	public int getTagStatus() {
		return mTagStatus;
	}

	public void setTagStatus(int mTagStatus) {
		this.mTagStatus = mTagStatus;
	}

	public String getImg() {
		return mImg;
	}

	public void setImg(String mImg) {
		this.mImg = mImg;
	}

	public String getHotelID() {
		return mHotelID;
	}

	public void setHotelID(String mHotelID) {
		this.mHotelID = mHotelID;
	}

	public String getHotelName() {
		return mHotelName;
	}

	public void setHotelName(String mHotelName) {
		this.mHotelName = mHotelName;
	}

	public String getAddr() {
		return mAddr;
	}

	public void setAddr(String mAddr) {
		this.mAddr = mAddr;
	}

	public String getBedType() {
		return mBedType;
	}

	public void setBedType(String mBedType) {
		this.mBedType = mBedType;
	}

	public int getBroadnetFee() {
		return mBroadnetFee;
	}

	public void setBroadnetFee(int mBroadnetFee) {
		this.mBroadnetFee = mBroadnetFee;
	}

	public int getHasBroadnet() {
		return mHasBroadnet;
	}

	public void setHasBroadnet(int mHasBroadnet) {
		this.mHasBroadnet = mHasBroadnet;
	}

	public String getOrderID() {
		return mOrderID;
	}

	public void setOrderID(String mOrderID) {
		this.mOrderID = mOrderID;
	}

	public String getCheckin() {
		return mCheckin;
	}

	public void setCheckin(String mCheckin) {
		this.mCheckin = mCheckin;
	}

	public String getCheckout() {
		return mCheckout;
	}

	public void setCheckout(String mCheckout) {
		this.mCheckout = mCheckout;
	}

	public String getArrivalEarly() {
		return mArrivalEarly;
	}

	public void setArrivalEarly(String mArrivalEarly) {
		this.mArrivalEarly = mArrivalEarly;
	}

	public String getArrivalLate() {
		return mArrivalLate;
	}

	public void setArrivalLate(String mArrivalLate) {
		this.mArrivalLate = mArrivalLate;
	}

	public String getSpOrderID() {
		return mSpOrderID;
	}

	public void setSpOrderID(String mSpOrderID) {
		this.mSpOrderID = mSpOrderID;
	}

	public String getRoomTypeName() {
		return mRoomTypeName;
	}

	public void setRoomTypeName(String mRoomTypeName) {
		this.mRoomTypeName = mRoomTypeName;
	}

	public String getRoomTypeID() {
		return mRoomTypeID;
	}

	public void setRoomTypeID(String mRoomTypeID) {
		this.mRoomTypeID = mRoomTypeID;
	}

	public String getRatePlanID() {
		return mRatePlanID;
	}

	public void setRatePlanID(String mRatePlanID) {
		this.mRatePlanID = mRatePlanID;
	}

	
	public String getRatePlanName() {
		return mRatePlanName;
	}

	public void setRatePlanName(String mRatePlanName) {
		this.mRatePlanName = mRatePlanName;
	}
	
	public int getGuaranteeFee() {
		return mGuaranteeFee;
	}

	public void setGuaranteeFee(int mGuaranteeFee) {
		this.mGuaranteeFee = mGuaranteeFee;
	}

	public int getRoomAmount() {
		return mRoomAmount;
	}

	public void setRoomAmount(int mRoomAmount) {
		this.mRoomAmount = mRoomAmount;
	}

	public int getGuestAmount() {
		return mGuestAmount;
	}

	public void setGuestAmount(int mGuestAmount) {
		this.mGuestAmount = mGuestAmount;
	}

	/**
	 * Returns the bean's own list, not a copy, so adding or removing guests through it changes
	 * this order.
	 */
	public ArrayList<GuestBean> getGuestList() {
		return mGuestList;
	}

	/**
	 * Keeps the caller's list by reference and does not update mGuestAmount; passing null makes
	 * later getGuestList calls return null.
	 */
	public void setGuestList(ArrayList<GuestBean> mGuestList) {
		this.mGuestList = mGuestList;
	}

	public String getContactName() {
		return mContactName;
	}

	public void setContactName(String mContactName) {
		this.mContactName = mContactName;
	}

	public String getContactMobile() {
		return mContactMobile;
	}

	public void setContactMobile(String mContactMobile) {
		this.mContactMobile = mContactMobile;
	}

	public String getContactEmail() {
		return mContactEmail;
	}

	public void setContactEmail(String mContactEmail) {
		this.mContactEmail = mContactEmail;
	}

	public String getContactQQ() {
		return mContactQQ;
	}

	public void setContactQQ(String mContactQQ) {
		this.mContactQQ = mContactQQ;
	}

	public int getTotalPrice() {
		return mTotalPrice;
	}

	public void setTotalPrice(int mTotalPrice) {
		this.mTotalPrice = mTotalPrice;
	}

	public int getFanli() {
		return mFanli;
	}

	public void setFanli(int mFanli) {
		this.mFanli = mFanli;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public void setCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public String getDanBao() {
		return mDanBao;
	}

	public void setDanBao(String mDanBao) {
		this.mDanBao = mDanBao;
	}

	/**
	 * 入住人信息
	 */
	public class GuestBean implements Serializable {
		/**
		 * GuestBean is a non-static inner class: it is created as order.new GuestBean(), and
		 * serialising it also writes the enclosing OrderDetailBean, which works only while that
		 * class stays Serializable.
		 */
		private String mGuestName = "";
		/**
		 * Nationality defaults to "中国" and the guest type to 2, so a guest built with only a name
		 * still carries both values.
		 */
		private String mGuestNation = "中国";
		private int mGuestType = 2;// 预留字段（0婴儿，1儿童，2成人）

		public String getGuestName() {
			return mGuestName;
		}

		public void setGuestName(String mGuestName) {
			this.mGuestName = mGuestName;
		}

		public String getGuestNation() {
			return mGuestNation;
		}

		public void setGuestNation(String mGuestNation) {
			this.mGuestNation = mGuestNation;
		}

		public int getGuestType() {
			return mGuestType;
		}

		public void setGuestType(int mGuestType) {
			this.mGuestType = mGuestType;
		}

	}
}
