package com.tencent.mapapi.tiles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): only the members the app calls. While
 * enabled, my location is the newest last known location of Android's own LocationManager, drawn
 * as a dot. There is no compass.
 */
public class MyLocationOverlay extends Overlay {
	private final LocationManager mSystem;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		mSystem = (LocationManager) context.getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);
		mPaint.setColor(Color.BLUE);
	}

	public void enableMyLocation() {
		mEnabled = true;
	}

	public void disableMyLocation() {
		mEnabled = false;
	}

	public void enableCompass() {
	}

	public void disableCompass() {
	}

	/** Null while disabled or when no provider has a fix. */
	public GeoPoint getMyLocation() {
		if (!mEnabled) {
			return null;
		}
		Location fix = null;
		// a disabled provider has no last known location (Robolectric lets a test set one)
		for (String p : mSystem.getAllProviders()) {
			Location l = mSystem.getLastKnownLocation(p);
			if (l != null && (fix == null || l.getTime() > fix.getTime())) {
				fix = l;
			}
		}
		return fix == null ? null : new GeoPoint((int) (fix.getLatitude() * 1E6),
				(int) (fix.getLongitude() * 1E6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		GeoPoint me = getMyLocation();
		if (me != null) {
			Point p = mapView.getProjection().toPixels(me, new Point());
			canvas.drawCircle(p.x, p.y, 8, mPaint);
		}
	}
}
