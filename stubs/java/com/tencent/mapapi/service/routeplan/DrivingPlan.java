package com.tencent.mapapi.service.routeplan;

import com.tencent.mapapi.tiles.GeoPoint;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): a driving route taken as the straight
 * line between its two points.
 */
public class DrivingPlan {
	private static final double EARTH_RADIUS_M = 6371000;

	/** Great-circle distance from start to end in whole metres, as text (e.g. "12000"). */
	public String distance;
	final GeoPoint start;
	final GeoPoint end;

	public DrivingPlan(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
		double lat1 = Math.toRadians(start.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(end.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((end.getLongitudeE6() - start.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		distance = String.valueOf(Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h))));
	}
}
