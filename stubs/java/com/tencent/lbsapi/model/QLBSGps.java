package com.tencent.lbsapi.model;

/**
 * Stand-in for the Tencent location SDK (com.tencent.lbsapi): a fix in degrees.
 */
public class QLBSGps {
	private final double mLat;
	private final double mLon;

	public QLBSGps(double lat, double lon) {
		mLat = lat;
		mLon = lon;
	}

	public double getLat() {
		return mLat;
	}

	public double getLon() {
		return mLon;
	}
}
