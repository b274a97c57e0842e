/*
 * Holds one hotel's summary as a mutable, serializable record. Every field has a default (an empty
 * string, zero, or RMB for the currency), so the getters of a new object never return null unless
 * a setter has been given null. Each getter and setter reads or writes exactly one field, with no
 * checks or conversion, so a later reader gets back exactly what a caller stored. The type is also
 * the element type of HotelDetailListsBean's hotel list.
 */
package com.tencent.refundhotel.bean;

import java.io.Serializable;

public class HotelDetailBean implements Serializable{
	
	/**
	 * These are the currency codes mCurrencyCode may be compared against; setCurrencyCode does not
	 * check its argument against them, so any other string is stored as is.
	 */
	public final static String CURRENCY_TYPE_RMB = "RMB";
	public final static String CURRENCY_TYPE_HKD = "HKD";
	public final static String CURRENCY_TYPE_MOP = "MOP";
	private String mBrandID = "";
	private String mBusinessZone = "";
	private String mBusinessZoneName = "";
	private String mCityId = "";
	/**
	 * Starts as CURRENCY_TYPE_RMB rather than empty, so a bean whose currency is never set still
	 * reports a currency.
	 */
	private String mCurrencyCode = CURRENCY_TYPE_RMB; //D:人民币
	private int mDistance = 0; //D:距离我最近的距离，我的位置
	private String mDistrict = "";
	private int mFanli = 0;
	/**
	 * Kept as a double while mFanli is an int; the two are stored separately, and neither is
	 * computed from the other here.
	 */
	private double mFanliRate = 0;
	private String mGroupID = "";
	private String mHotelId = "";
	private String mHotelName = "";
	private String mImg = "";
	private String mImgBig = "";
	private String mInvStatusCode = "";
	/**
	 * The mIs... flags are ints rather than booleans; nothing here limits them to 0 or 1, and 0 is
	 * their default.
	 */
	private int mIsApartment = 0;
	private int mIsEconomic = 0;
	private int mIsHighFanli = 0;
	/**
	 * Latitude and longitude default to 0, which is also a valid coordinate, so a zero pair alone
	 * cannot tell an unset position from a real one.
	 */
	private double mLat = 0;
	private double mLon = 0;
	private String mPhone = "";
	/**
	 * Stored as an int, unlike the double prices in HotelRoomsBean.RoomsBean, so a value carried
	 * here has no fractional part.
	 */
	private int mLowestPrice = 0;
	private int mRatePlanCount = 0;
	private int mRoomSort = 0;
	private int mStar = 0;//D:星级
	private int mStarCode = 0;
	private int mTuanProdId = 0;
	private String mUniPhone = "";
	
	/**
	 * The five comment figures are independent fields; nothing here derives the total or the rate
	 * from the good, middle and bad counts, so they stay consistent only if callers set them
	 * together.
	 */
	private int mCommentGoodCount = 0;
	private int mCommentMiddleCount = 0;
	private int mCommentBadCount = 0;
	private int mCommentGoodRate = 0;
	private int mCommentTotalCount = 0;
	
	/**
	 * Each accessor below maps one-to-one to the field of the same name with an m prefix; setters
	 * replace the value without validation, so passing null replaces the empty default with null.
	 */
	public String getBrandID() {
		return mBrandID;
	}
	public void setBrandID(String mBrandID) {
		this.mBrandID = mBrandID;
	}
	public String getBusinessZone() {
		return mBusinessZone;
	}
	public void setBusinessZone(String mBusinessZone) {
		this.mBusinessZone = mBusinessZone;
	}
	public String getBusinessZoneName() {
		return mBusinessZoneName;
	}
	public void setBusinessZoneName(String businessZoneName) {
		this.mBusinessZoneName = businessZoneName;
	}
	public String getCityId() {
		return mCityId;
	}
	public void setCityId(String mCityId) {
		this.mCityId = mCityId;
	}
	public String getCurrencyCode() {
		return mCurrencyCode;
	}
	public void setCurrencyCode(String mCurrencyCode) {
		this.mCurrencyCode = mCurrencyCode;
	}
	public int getDistance() {
		return mDistance;
	}
	public void setDistance(int mDistance) {
		this.mDistance = mDistance;
	}
	public String getDistrict() {
		return mDistrict;
	}
	public void setDistrict(String mDistrict) {
		this.mDistrict = mDistrict;
	}
	public int getFanli() {
		return mFanli;
	}
	public void setFanli(int mFanli) {
		this.mFanli = mFanli;
	}
	public double getFanliRate() {
		return mFanliRate;
	}
	public void setFanliRate(double mFanliRate) {
		this.mFanliRate = mFanliRate;
	}
	public String getGroupID() {
		return mGroupID;
	}
	public void setGroupID(String mGroupID) {
		this.mGroupID = mGroupID;
	}
	public String getHotelId() {
		return mHotelId;
	}
	public void setHotelId(String mHotelId) {
		this.mHotelId = mHotelId;
	}
	public String getHotelName() {
		return mHotelName;
	}
	public void setHotelName(String mHotelName) {
		this.mHotelName = mHotelName;
	}
	public String getImg() {
		return mImg;
	}
	public void setImg(String mImg) {
		this.mImg = mImg;
	}
	public String getImgBig() {
		return mImgBig;
	}
	public void setImgBig(String mImgBig) {
		this.mImgBig = mImgBig;
	}
	public String getInvStatusCode() {
		return mInvStatusCode;
	}
	public void setInvStatusCode(String mInvStatusCode) {
		this.mInvStatusCode = mInvStatusCode;
	}
	public int getIsApartment() {
		return mIsApartment;
	}
	public void setIsApartment(int mIsApartment) {
		this.mIsApartment = mIsApartment;
	}
	public int getIsEconomic() {
		return mIsEconomic;
	}
	public void setIsEconomic(int mIsEconomic) {
		this.mIsEconomic = mIsEconomic;
	}
	public int getIsHighFanli() {
		return mIsHighFanli;
	}
	public void setIsHighFanli(int mIsHighFanli) {
		this.mIsHighFanli = mIsHighFanli;
	}
	public double getLat() {
		return mLat;
	}
	public void setLat(double mLat) {
		this.mLat = mLat;
	}
	public double getLon() {
		return mLon;
	}
	public void setLon(double mLon) {
		this.mLon = mLon;
	}
	public String getPhone() {
		return mPhone;
	}
	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}
	public int getLowestPrice() {
		return mLowestPrice;
	}
	public void setLowestPrice(int mLowestPrice) {
		this.mLowestPrice = mLowestPrice;
	}
	public int getRatePlanCount() {
		return mRatePlanCount;
	}
	public void setRatePlanCount(int mRatePlanCount) {
		this.mRatePlanCount = mRatePlanCount;
	}
	public int getRoomSort() {
		return mRoomSort;
	}
	public void setRoomSort(int mRoomSort) {
		this.mRoomSort = mRoomSort;
	}
	public int getStar() {
		return mStar;
	}
	public void setStar(int mStar) {
		this.mStar = mStar;
	}
	public int getStarCode() {
		return mStarCode;
	}
	public void setStarCode(int mStarCode) {
		this.mStarCode = mStarCode;
	}
	public int getTuanProdId() {
		return mTuanProdId;
	}
	public void setTuanProdId(int mTuanProdId) {
		this.mTuanProdId = mTuanProdId;
	}
	public String getUniPhone() {
		return mUniPhone;
	}
	public void setUniPhone(String mUniPhone) {
		this.mUniPhone = mUniPhone;
	}
	public int getCommentGoodCount() {
		return mCommentGoodCount;
	}
	public void setCommentGoodCount(int commentGoodCount) {
		this.mCommentGoodCount = commentGoodCount;
	}
	public int getCommentMiddleCount() {
		return mCommentMiddleCount;
	}
	public void setCommentMiddleCount(int commentMiddleCount) {
		this.mCommentMiddleCount = commentMiddleCount;
	}
	public int getCommentBadCount() {
		return mCommentBadCount;
	}
	public void setCommentBadCount(int commentBadCount) {
		this.mCommentBadCount = commentBadCount;
	}
	public int getCommentGoodRate() {
		return mCommentGoodRate;
	}
	public void setCommentGoodRate(int commentGoodRate) {
		this.mCommentGoodRate = commentGoodRate;
	}
	public int getCommentTotalCount() {
		return mCommentTotalCount;
	}
	public void setCommentTotalCount(int commentTotalCount) {
		this.mCommentTotalCount = commentTotalCount;
	}
	
		
		
}
