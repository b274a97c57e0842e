package com.tencent.mapapi.tiles;

import android.graphics.Point;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): a linear projection around the map
 * centre (view centre), MapView.e6PerPixel() microdegrees per pixel on both axes; north is up.
 */
public class Projection {
	private final MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	public GeoPoint fromPixels(int x, int y) {
		double s = mMapView.e6PerPixel();
		GeoPoint c = mMapView.getCenter();
		return new GeoPoint(
				(int) Math.round(c.getLatitudeE6() - (y - mMapView.getHeight() / 2.0) * s),
				(int) Math.round(c.getLongitudeE6() + (x - mMapView.getWidth() / 2.0) * s));
	}

	public Point toPixels(GeoPoint point, Point out) {
		double s = mMapView.e6PerPixel();
		GeoPoint c = mMapView.getCenter();
		out.x = (int) Math.round(mMapView.getWidth() / 2.0
				+ (point.getLongitudeE6() - c.getLongitudeE6()) / s);
		out.y = (int) Math.round(mMapView.getHeight() / 2.0
				- (point.getLatitudeE6() - c.getLatitudeE6()) / s);
		return out;
	}
}
