package com.tencent.mapapi.tiles;

import android.graphics.Canvas;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): something MapView draws under its child
 * views, in the order of MapView.getOverlays().
 */
public class Overlay {
	public void draw(Canvas canvas, MapView mapView) {
	}
}
