/*
 * Holds one fanli record for an order: the hotel, the order ids, integer amounts, a status code
 * and three time values kept as text. Every field starts at 0 or an empty string.
 */
package com.tencent.refundhotel.bean;

public class FanliBean {
    /**
     * Status values for mFanliStatus. The field defaults to 0, which equals STATUS_NOT_ARRIVE, and
     * setFanliStatus stores any int without checking it against these four.
     */
    public static final int STATUS_NOT_ARRIVE = 0;
    public static final int STATUS_HAVE_RECEIVED = 1;
    public static final int STATUS_CAN_RECEIVE = 2;
    public static final int STATUS_EXPIRED = 3;
    
	private int mFanli = 0;
	private int mFanliStatus = 0;
	private String mHotelID = "";
	private String mHotelName = "";
	/**
	 * Kept as an int rather than a boolean; nothing in this bean reads or interprets it.
	 */
	private int mIsNew = 0;
	private String mOrderID = "";
	private int mSource = 0;
	private String mSpOrderID = "";
	private int mTotalPrice = 0;
    /**
     * The three times are stored exactly as the strings given; no parsing or format check is done
     * here.
     */
    private String mFanliTime = "";
    private String mCheckinTime = "";
    private String mExpireTime = "";

	

	public FanliBean() {
	}



	public int getFanli() {
		return mFanli;
	}



	public void setFanli(int mFanli) {
		this.mFanli = mFanli;
	}



	public int getFanliStatus() {
		return mFanliStatus;
	}



	/**
	 * Accepts any value, so compare the result with the STATUS_ constants rather than with raw
	 * numbers.
	 */
	public void setFanliStatus(int mFanliStatus) {
		this.mFanliStatus = mFanliStatus;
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



	public int getIsNew() {
		return mIsNew;
	}



	public void setIsNew(int mIsNew) {
		this.mIsNew = mIsNew;
	}



	public String getOrderID() {
		return mOrderID;
	}



	public void setOrderID(String mOrderID) {
		this.mOrderID = mOrderID;
	}



	public int getSource() {
		return mSource;
	}



	public void setSource(int mSource) {
		this.mSource = mSource;
	}



	public String getSpOrderID() {
		return mSpOrderID;
	}



	public void setSpOrderID(String mSpOrderID) {
		this.mSpOrderID = mSpOrderID;
	}



	public int getTotalPrice() {
		return mTotalPrice;
	}



	public void setTotalPrice(int mTotalPrice) {
		this.mTotalPrice = mTotalPrice;
	}





	public String getFanliTime() {
		return mFanliTime;
	}



	public void setFanliTime(String mFanliTime) {
		this.mFanliTime = mFanliTime;
	}



	public String getCheckinTime() {
		return mCheckinTime;
	}



	public void setCheckinTime(String checkinTime) {
		this.mCheckinTime = checkinTime;
	}



	public String getExpireTime() {
		return mExpireTime;
	}



	public void setExpireTime(String expireTime) {
		this.mExpireTime = expireTime;
	}



	




	
}
