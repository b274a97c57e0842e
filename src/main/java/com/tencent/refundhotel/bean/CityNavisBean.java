/*
 * Data holder for a city's places. The outer object keeps a total count and the list, and each
 * inner NavisBean is filled field by field through its setters.
 */
package com.tencent.refundhotel.bean;

import java.util.ArrayList;

/**
 * A city's configured places. The list starts empty, not null.
 */
public class CityNavisBean {
	private int mTotalCount = 0;
	private ArrayList<NavisBean> mNavis = new ArrayList<NavisBean>();

	public void setTotalCount(int totalCount) {
		this.mTotalCount = totalCount;
	}
	/**
	 * Returns the live list, not a copy, so places are added to it directly. The total count is
	 * set separately and is not kept in step with the list's size.
	 */
	public ArrayList<NavisBean> getNavis() {
		return mNavis;
	}

	/**
	 * A non-static inner class: created through a CityNavisBean, e.g. outer.new NavisBean().
	 */
	public class NavisBean {
		private String mAddr = "";
		private String mId = "";
		/**
		 * The coordinates stay 0, 0 until they are set.
		 */
		private double mLat = 0;
		private double mLon = 0;
		private String mName = "";
		private String mPhone = "";
		private int mType = 0;

		public void setAddr(String addr) {
			this.mAddr = addr;
		}
		public void setId(String id) {
			this.mId = id;
		}
		public void setLat(double lat) {
			this.mLat = lat;
		}
		public void setLon(double lon) {
			this.mLon = lon;
		}
		public void setName(String name) {
			this.mName = name;
		}
		public void setPhone(String phone) {
			this.mPhone = phone;
		}
		public void setType(int type) {
			this.mType = type;
		}
	}
}
