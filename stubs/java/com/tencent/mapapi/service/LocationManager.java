package com.tencent.mapapi.service;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): only the members the app calls. Fixes
 * come from Android's own LocationManager: its updates on every enabled provider but passive once
 * enableProvider has run, and the newest last known location on getLocationInfo. Listeners are
 * called on the main thread.
 */
public class LocationManager {
	private static LocationManager sInstance;

	private final List<LocationListener> mListeners = new ArrayList<LocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private android.location.LocationManager mSystem;
	private long mMinTimeMs;
	private float mMinDistance;

	private final android.location.LocationListener mUpdates =
			new android.location.LocationListener() {
		public void onLocationChanged(Location location) {
			notifyListeners(location);
		}
	};

	public static synchronized LocationManager getInstance() {
		if (sInstance == null) {
			sInstance = new LocationManager();
		}
		return sInstance;
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeUpdates(LocationListener listener) {
		mListeners.remove(listener);
	}

	public void enableProvider(Context context) {
		mSystem = (android.location.LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		startUpdates();
	}

	/** Updates at most every seconds and only after moving meters. */
	public void setNoitifyInternal(int seconds, int meters) {
		mMinTimeMs = seconds * 1000L;
		mMinDistance = meters;
		startUpdates();
	}

	/** Posts the newest last known fix, if any provider has one, to the listeners. */
	public void getLocationInfo() {
		if (mSystem == null) {
			return;
		}
		Location fix = null;
		// a disabled provider has no last known location (Robolectric lets a test set one)
		for (String p : mSystem.getAllProviders()) {
			Location l = mSystem.getLastKnownLocation(p);
			if (l != null && (fix == null || l.getTime() > fix.getTime())) {
				fix = l;
			}
		}
		if (fix != null) {
			final Location found = fix;
			mHandler.post(new Runnable() {
				public void run() {
					notifyListeners(found);
				}
			});
		}
	}

	private void startUpdates() {
		if (mSystem == null) {
			return;
		}
		mSystem.removeUpdates(mUpdates);
		for (String p : mSystem.getProviders(true)) {
			if (android.location.LocationManager.PASSIVE_PROVIDER.equals(p)) {
				continue; // it only repeats the others' fixes
			}
			mSystem.requestLocationUpdates(p, mMinTimeMs, mMinDistance, mUpdates,
					Looper.getMainLooper());
		}
	}

	private void notifyListeners(Location location) {
		// a copy: listeners remove themselves while being called
		for (LocationListener l : new ArrayList<LocationListener>(mListeners)) {
			l.onLocationChanged(location);
		}
	}
}
