/*
 * Groups a hotel list with two counts and a map position. The counts are stored, not computed from
 * the list, so mHotelCount need not equal mHotelList.size().
 */
package com.tencent.refundhotel.bean;

import java.util.ArrayList;

public class HotelDetailListsBean {

	private int mHotelTotalCount = 0;
	private int mHotelCount = 0;
	private double mMapLon = 0;
	private double mMapLat = 0;
	private ArrayList<HotelDetailBean> mHotelList = new ArrayList<HotelDetailBean>();
	
	public int getHotelTotalCount() {
		return mHotelTotalCount;
	}
	public void setHotelTotalCount(int mHotelTotalCount) {
		this.mHotelTotalCount = mHotelTotalCount;
	}
	public int getHotelCount() {
		return mHotelCount;
	}
	public void setHotelCount(int mHotelCount) {
		this.mHotelCount = mHotelCount;
	}
	public double getMapLat() {
		return mMapLat;
	}
	public void setMapLat(double mapLat) {
		this.mMapLat = mapLat;
	}
	public double getMapLon() {
		return mMapLon;
	}
	public void setMapLon(double mapLon) {
		this.mMapLon = mapLon;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this bean directly.
	 */
	public ArrayList<HotelDetailBean> getHotelList() {
		return mHotelList;
	}
	public void setHotelList(ArrayList<HotelDetailBean> mHotelList) {
		this.mHotelList = mHotelList;
	}
}
