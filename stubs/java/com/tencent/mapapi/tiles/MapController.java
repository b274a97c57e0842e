package com.tencent.mapapi.tiles;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): moves and zooms a MapView.
 */
public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.setCenter(point);
	}

	public void setZoom(int level) {
		mMapView.setZoom(level);
	}
}
