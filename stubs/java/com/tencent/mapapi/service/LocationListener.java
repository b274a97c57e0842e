package com.tencent.mapapi.service;

import android.location.Location;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): receives fixes from LocationManager on
 * the main thread.
 */
public interface LocationListener {
	void onLocationChanged(Location location);
}
