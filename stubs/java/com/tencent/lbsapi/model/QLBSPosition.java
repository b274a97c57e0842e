package com.tencent.lbsapi.model;

/**
 * Stand-in for the Tencent location SDK (com.tencent.lbsapi): a fix and its address, only the
 * getters the app calls. Address parts never are null ("" when unknown).
 */
public class QLBSPosition {
	private final QLBSGps mGps;
	private final String mCity;
	private final String mDistrict;
	private final String mTown;
	private final String mRoad;

	public QLBSPosition(QLBSGps gps, String city, String district, String town, String road) {
		mGps = gps;
		mCity = city == null ? "" : city;
		mDistrict = district == null ? "" : district;
		mTown = town == null ? "" : town;
		mRoad = road == null ? "" : road;
	}

	public QLBSGps getGps() {
		return mGps;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getTown() {
		return mTown;
	}

	public String getRoad() {
		return mRoad;
	}
}
