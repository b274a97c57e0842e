/*
 * Describes one favourite hotel by city id, hotel id, name, star and star code, all strings that
 * start empty.
 */
package com.tencent.refundhotel.bean;

public class FavorHotelBean {
	private String mCityid = "";
	private String mHotelID = "";
	private String mHotelName = "";
	/**
	 * mStar and mStarcode are separate strings; setting one does not update the other.
	 */
	private String mStar = "";
	private String mStarcode = "";
	
	public FavorHotelBean() {
		
	}

	public String getCityid() {
		return mCityid;
	}

	public void setCityid(String mCityid) {
		this.mCityid = mCityid;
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

	public String getStar() {
		return mStar;
	}

	public void setStar(String mStar) {
		this.mStar = mStar;
	}

	public String getStarcode() {
		return mStarcode;
	}

	public void setStarcode(String mStarcode) {
		this.mStarcode = mStarcode;
	}
	
	
}
