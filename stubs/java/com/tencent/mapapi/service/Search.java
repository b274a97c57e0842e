package com.tencent.mapapi.service;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mapapi.service.businfo.BusLineDetail;
import com.tencent.mapapi.service.businfo.BusLineInfo;
import com.tencent.mapapi.service.businfo.BusStopDetail;
import com.tencent.mapapi.service.businfo.BusStopInfo;
import com.tencent.mapapi.service.routeplan.BusPlan;
import com.tencent.mapapi.service.routeplan.DrivingPlan;
import com.tencent.mapapi.tiles.GeoPoint;

import java.util.List;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): only the members the app calls. The one
 * search offered is driving, answered offline with a straight-line DrivingPlan; results go to
 * the listener on the main thread, result code 0 meaning success.
 */
public class Search {
	public interface SearchListener {
		void onGetReverseGeocode(int resultCode, AddrInfo addr);

		void onGetPoiSearch(int resultCode, List<PoiInfo> poiList);

		void onGetDrivingSearch(int resultCode, DrivingPlan plan);

		void onGetBusSearch(int resultCode, List<BusPlan> plans);

		void onGetBusLineSearch(int resultCode, List<BusLineInfo> lineInfo);

		void onGetBusLineDetailSearch(int resultCode, BusLineDetail lineDetail);

		void onGetBusStopSearch(int resultCode, List<BusStopInfo> stopInfo);

		void onGetBusStopDetailSearch(int resultCode, BusStopDetail stopDetail);

		void onGettaxiFeeSearch(int resultCode, List<TaxiFeeInfo> feeInfo);
	}

	private final SearchListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Search(SearchListener listener) {
		mListener = listener;
	}

	/** Page size of POI searches; there is no POI search here, so nothing to page. */
	public void setPoiPageCapacity(int capacity) {
	}

	public void drivingSearch(GeoPoint from, GeoPoint to) {
		final DrivingPlan plan = new DrivingPlan(from, to);
		mHandler.post(new Runnable() {
			public void run() {
				mListener.onGetDrivingSearch(0, plan);
			}
		});
	}
}
