/*
 * Data holder for places near a hotel. The outer object keeps a total count, a type and the list,
 * and each inner NearsBean is filled through its setters.
 */
package com.tencent.refundhotel.bean;

import java.util.ArrayList;

/**
 * Places near a hotel. The list starts empty, not null.
 */
public class HotelNearBean {
	private int mTotalCount = 0;
	private int mType = 0;
	private ArrayList<NearsBean> mNears = new ArrayList<NearsBean>();

	public void setTotalCount(int totalCount) {
		this.mTotalCount = totalCount;
	}
	public void setType(int type) {
		this.mType = type;
	}
	/**
	 * Returns the live list, not a copy, so places are added to it directly. The total count is
	 * set separately and is not derived from the list.
	 */
	public ArrayList<NearsBean> getNears() {
		return mNears;
	}

	/**
	 * A non-static inner class: created through a HotelNearBean, e.g. outer.new NearsBean().
	 */
	public class NearsBean {
		private String mAddr = "";
		/**
		 * An int, 0 until set.
		 */
		private int mDistance = 0;
		private double mLat = 0;
		private double mLon = 0;
		private String mName = "";
		private String mPhone = "";

		public void setAddr(String addr) {
			this.mAddr = addr;
		}
		public void setDistance(int distance) {
			this.mDistance = distance;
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
	}
}
