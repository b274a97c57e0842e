/*
 * Holds one hotel's details together with its rooms. The outer object carries hotel-wide data,
 * each RoomsBean carries one room type with its rate plan, and each ArriveTimeBean carries one
 * arrival window for a room. RoomsBean and ArriveTimeBean are inner classes, not static ones, so
 * they are created as hotel.new RoomsBean() and room.new ArriveTimeBean(), and each one is tied to
 * its enclosing instance. Serializing a room therefore also writes its enclosing hotel, and
 * serializing the hotel writes its rooms through mRooms. Every accessor reads or writes a single
 * field without checks.
 */
package com.tencent.refundhotel.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelRoomsBean implements Serializable{
	
	private String mCityId = "";
	private String mHotelId = "";
	private String mHotelName = "";
	private String mHotelAddress = "";
	private String mImg = "";
	private String mImgBig = "";
	private String mFeatureInfo = "";
	private double mFanliRate = 0;
	/**
	 * Defaults to empty here, while HotelDetailBean defaults its currency to RMB, so an unset
	 * currency reads differently in the two beans.
	 */
	private String mCurrencyCode = "";
	private int mCommentGoodCount = 0;
	private int mCommentMiddleCount = 0;
	private int mCommentBadCount = 0;
	private int mCommentGoodRate = 0;
	private int mCommentTotalCount = 0;
	/**
	 * An int here, though the field of the same name is a String in HotelDetailBean and in
	 * RoomsBean; it has no initializer, so it starts at 0.
	 */
	private int mInvStatusCode;
	private double mLat = 0;
	private double mLon = 0;
	private String mPhone = "";
	private int mStar = 0;
	private int mStarCode = 0;
	/**
	 * Has no initializer, so getIntroduce returns null until setIntroduce is called, unlike the
	 * empty-string defaults of the other text fields.
	 */
	private String mIntroduce;
	/**
	 * The room list starts empty; getRooms returns this list itself, so adding rooms through it
	 * changes this bean.
	 */
	private ArrayList<RoomsBean> mRooms = new ArrayList<HotelRoomsBean.RoomsBean>();
	
	
	public ArrayList<RoomsBean> getRooms() {
		return mRooms;
	}
	public void setRooms(ArrayList<RoomsBean> mRooms) {
		this.mRooms = mRooms;
	}
	public String getCityId() {
		return mCityId;
	}
	public void setCityId(String mCityId) {
		this.mCityId = mCityId;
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
	public String getHotelAddress() {
		return mHotelAddress;
	}
	public void setHotelAddress(String mHotelAddress) {
		this.mHotelAddress = mHotelAddress;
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
	public String getFeatureInfo() {
		return mFeatureInfo;
	}
	public void setFeatureInfo(String mFeatureInfo) {
		this.mFeatureInfo = mFeatureInfo;
	}
	public double getFanliRate() {
		return mFanliRate;
	}
	public void setFanliRate(double mFanliRate) {
		this.mFanliRate = mFanliRate;
	}
	public String getCurrencyCode() {
		return mCurrencyCode;
	}
	public void setCurrencyCode(String mCurrencyCode) {
		this.mCurrencyCode = mCurrencyCode;
	}
	public int getCommentGoodCount() {
		return mCommentGoodCount;
	}
	public void setCommentGoodCount(int mCommentGoodCount) {
		this.mCommentGoodCount = mCommentGoodCount;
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
	public void setCommentGoodRate(int mCommentGoodRate) {
		this.mCommentGoodRate = mCommentGoodRate;
	}
	public int getCommentTotalCount() {
		return mCommentTotalCount;
	}
	public void setCommentTotalCount(int mCommentTotalCount) {
		this.mCommentTotalCount = mCommentTotalCount;
	}
	public int getInvStatusCode() {
		return mInvStatusCode;
	}
	public void setInvStatusCode(int InvStatusCode) {
		this.mInvStatusCode = InvStatusCode;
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
	public String getIntroduce() {
		return mIntroduce;
	}
	public void setIntroduce(String introduce) {
		this.mIntroduce = introduce;
	}


	/**
	 * Each instance keeps a hidden reference to the HotelRoomsBean it was created from, so it
	 * cannot be built without one.
	 */
	public class RoomsBean implements Serializable{

		private String mArea = "";
		private String mBedDescription = "";
		private String mBedType = "";
		private int mBroadnetFee = 0;
		/**
		 * mFanli and mFanliRate are doubles here, whereas HotelDetailBean keeps its fanli as an
		 * int.
		 */
		private double mFanli = 0;
		private double mFanliRate = 0;
		/**
		 * Kept as a String while mTotalPrice is a double, so the first-night fee must be parsed
		 * before any arithmetic with the total.
		 */
		private String mFirstNightFee = "";
		private String mBreakfast = "";
		private String mFloor = "";
		/**
		 * Defaults to the string "2"; it is the only text field of this class with a non-empty
		 * default.
		 */
		private String mGuestTypeCode = "2";
		private int mHasBroadnet = 0;
		private String mNote = "";
		private String mRatePlanName = "";
		private String mRatePlanId = "";
		private String mRoomName = "";
		private String mRoomTypeId ="";
		/**
		 * Has no initializer, so it is null until set. Comparing on the constant's side, as in
		 * INVSTATUSCODE_FULL.equals(getInvStatusCode()), gives false rather than throwing while it
		 * is unset.
		 */
		private String mInvStatusCode;
		private int mRoomTypeNum = 0;
		private int mValidOrderDays = 0;
		private double mTotalPrice = 0;
		/**
		 * The guarantee is expressed in three ways: this int against GARANTEE_NOT_NEED and
		 * GARANTEE_NEED, the two string vouch flags, and the per-window mNeedGarantee in
		 * ArriveTimeBean. Each is stored separately, and none is derived from another here.
		 */
		private int mIsGarantee = 0;
		private String mDescription = "";
		/**
		 * The field starts empty, so an unset flag matches neither "0" nor "1".
		 */
		private String mIsArriveTimeVouch = ""; //0: 不用担保，1：需要担保
		private String mIsRoomCountVouch = "";
		/**
		 * Set independently of mIsRoomCountVouch; nothing here requires it to be non-zero when
		 * that flag is set.
		 */
		private int mRoomVouchCount = 0;
		/**
		 * Starts empty, so until it is set it equals neither VOUCHMONEYTYPE_FIRST_NIGHT nor
		 * VOUCHMONEYTYPE_FULL.
		 */
		private String mVouchMoneyType = ""; //1: 首晚担保，2：全额担保
		/**
		 * Arrival windows for this room, empty by default; getArriveTimeList returns this same
		 * list.
		 */
		private ArrayList<ArriveTimeBean> mArriveTimeList = new ArrayList<HotelRoomsBean.RoomsBean.ArriveTimeBean>();
		
		/**
		 * String values for mVouchMoneyType; since the field is a String, compare with equals, not
		 * ==.
		 */
		public static final String VOUCHMONEYTYPE_FULL = "2"; //全额担保
		public static final String VOUCHMONEYTYPE_FIRST_NIGHT = "1"; //首晚担保
		
		/**
		 * Int values for mIsGarantee, which, unlike the vouch fields, is numeric.
		 */
		public static final int GARANTEE_NOT_NEED = 0;  // 0：不用担保
		public static final int GARANTEE_NEED = 1;//1：需要担保
		
		/**
		 * String values for RoomsBean's mInvStatusCode; the hotel-level mInvStatusCode is an int
		 * and cannot be compared with them directly.
		 */
		public static final String INVSTATUSCODE_NORMAL = "0";
		public static final String INVSTATUSCODE_APRT_FULL = "1";
		public static final String INVSTATUSCODE_FULL = "2";
		public String getArea() {
			return mArea;
		}
		public void setArea(String mArea) {
			this.mArea = mArea;
		}
		public String getBedDescription() {
			return mBedDescription;
		}
		public void setBedDescription(String mBedDescription) {
			this.mBedDescription = mBedDescription;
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
		public double getFanli() {
			return mFanli;
		}
		public void setFanli(double mFanli) {
			this.mFanli = mFanli;
		}
		public double getFanliRate() {
			return mFanliRate;
		}
		public void setFanliRate(double mFanliRate) {
			this.mFanliRate = mFanliRate;
		}
		public String getFirstNightFee() {
			return mFirstNightFee;
		}
		public void setFirstNightFee(String mFirstNightFee) {
			this.mFirstNightFee = mFirstNightFee;
		}
		
		public String getBreakfast() {
			return mBreakfast;
		}
		public String getFloor() {
			return mFloor;
		}
		public void setBreakfast(String breakfast) {
			this.mBreakfast = breakfast;
		}
		public void setFloor(String mFloor) {
			this.mFloor = mFloor;
		}
		public String getGuestTypeCode() {
			return mGuestTypeCode;
		}
		public void setGuestTypeCode(String mGuestTypeCode) {
			this.mGuestTypeCode = mGuestTypeCode;
		}
		public int getHasBroadnet() {
			return mHasBroadnet;
		}
		public void setHasBroadnet(int mHasBroadnet) {
			this.mHasBroadnet = mHasBroadnet;
		}
		public String getNote() {
			return mNote;
		}
		public void setNote(String mNote) {
			this.mNote = mNote;
		}
		public String getRatePlanName() {
			return mRatePlanName;
		}
		public void setRatePlanName(String mRatePlanName) {
			this.mRatePlanName = mRatePlanName;
		}
		public String getRatePlanId() {
			return mRatePlanId;
		}
		public void setRatePlanId(String mRatePlanId) {
			this.mRatePlanId = mRatePlanId;
		}
		
		public String getRoomName() {
			return mRoomName;
		}
		public void setRoomName(String mRoomName) {
			this.mRoomName = mRoomName;
		}
		public String getRoomTypeId() {
			return mRoomTypeId;
		}
		public void setRoomTypeId(String mRoomTypeId) {
			this.mRoomTypeId = mRoomTypeId;
		}
		public String getInvStatusCode() {
			return mInvStatusCode;
		}
		public void setInvStatusCode(String mInvStatusCode) {
			this.mInvStatusCode = mInvStatusCode;
		}
		
		public int getRoomTypeNum() {
			return mRoomTypeNum;
		}
		public void setRoomTypeNum(int mRoomTypeNum) {
			this.mRoomTypeNum = mRoomTypeNum;
		}
		public int getValidOrderDays() {
			return mValidOrderDays;
		}
		public void setValidOrderDays(int mValidOrderDays) {
			this.mValidOrderDays = mValidOrderDays;
		}
		
		public double getTotalPrice() {
			return mTotalPrice;
		}
		public void setTotalPrice(double mTotalPrice) {
			this.mTotalPrice = mTotalPrice;
		}
		public String getDescription() {
			return mDescription;
		}
		public void setDescription(String mDescription) {
			this.mDescription = mDescription;
		}
		public int getIsGarantee() {
			return mIsGarantee;
		}
		public void setIsGarantee(int isGarantee) {
			this.mIsGarantee = isGarantee;
		}
		public String getIsArriveTimeVouch() {
			return mIsArriveTimeVouch;
		}
		public void setIsArriveTimeVouch(String mIsArriveTimeVouch) {
			this.mIsArriveTimeVouch = mIsArriveTimeVouch;
		}
		public String getIsRoomCountVouch() {
			return mIsRoomCountVouch;
		}
		public void setIsRoomCountVouch(String mIsRoomCountVouch) {
			this.mIsRoomCountVouch = mIsRoomCountVouch;
		}
		public int getRoomVouchCount() {
			return mRoomVouchCount;
		}
		public void setRoomVouchCount(int mRoomVouchCount) {
			this.mRoomVouchCount = mRoomVouchCount;
		}
		public String getVouchMoneyType() {
			return mVouchMoneyType;
		}
		public void setVouchMoneyType(String mVouchMoneyType) {
			this.mVouchMoneyType = mVouchMoneyType;
		}
		public ArrayList<ArriveTimeBean> getArriveTimeList() {
			return mArriveTimeList;
		}
		public void setArriveTimeList(ArrayList<ArriveTimeBean> mArriveTimeList) {
			this.mArriveTimeList = mArriveTimeList;
		}


		/**
		 * An inner class of RoomsBean, so each window is built as room.new ArriveTimeBean() and
		 * carries a reference to that room.
		 */
		public class ArriveTimeBean implements Serializable {
			/**
			 * Start and end times are plain strings with no format check; mIsTomorrow is a
			 * separate int stored alongside them.
			 */
			private String mEndTime = "";
			private int mIsTomorrow = 0;
			private int mNeedGarantee = 0;//1：需要担保，0：不用担保
			private String mStartTime = "";
			            
			public String getEndTime() {
				return mEndTime;
			}
			public void setEndTime(String mEndTime) {
				this.mEndTime = mEndTime;
			}
			
			public int getIsTomorrow() {
				return mIsTomorrow;
			}
			public void setIsTomorrow(int mIsTomorrow) {
				this.mIsTomorrow = mIsTomorrow;
			}
			
			public int getNeedGarantee() {
				return mNeedGarantee;
			}
			public void setNeedGarantee(int mNeedGarantee) {
				this.mNeedGarantee = mNeedGarantee;
			}
			public String getStartTime() {
				return mStartTime;
			}
			public void setStartTime(String mStartTime) {
				this.mStartTime = mStartTime;
			}
			
		}

	}
}
