package com.tencent.lbsapi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.lbsapi.model.QLBSGps;
import com.tencent.lbsapi.model.QLBSPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent location SDK (com.tencent.lbsapi): only the members the app calls.
 * The fix comes from Android's own LocationManager (newest last known location of the providers,
 * else the first update before the timeout), the address from Android's Geocoder. Every answer
 * goes to the QLBSNotification on the main thread. App name, password and UA are not used.
 */
public class QLBSService {
	private static final int ERR_NO_ADDRESS = 1;

	private final Context mContext;
	private final QLBSNotification mNotification;
	private final LocationManager mSystem;
	private final Geocoder mGeocoder;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mGpsEnabled;
	private int mTimeoutSeconds = 30;
	private Location mFix;

	private final LocationListener mUpdates = new LocationListener() {
		public void onLocationChanged(Location location) {
			if (mFix != null) {
				return; // a second provider's update, already delivered
			}
			stopLocation();
			mFix = location;
			mNotification.onLocationNotification(1);
		}
	};

	private final Runnable mTimeout = new Runnable() {
		public void run() {
			stopLocation();
			mNotification.onLocationNotification(0);
		}
	};

	public QLBSService(Context context, QLBSNotification notification, String appName,
			String appPwd, String ua) {
		mContext = context;
		mNotification = notification;
		mSystem = (LocationManager) context.getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);
		mGeocoder = new Geocoder(context);
	}

	public void setGpsEnabled(boolean enabled) {
		mGpsEnabled = enabled;
	}

	public boolean isGpsEnabled() {
		return mGpsEnabled;
	}

	public void setTimeoutSeconds(int seconds) {
		mTimeoutSeconds = seconds;
	}

	public void startLocation() {
		// a disabled provider has no last known location (Robolectric lets a test set one)
		List<String> providers = new ArrayList<String>(mSystem.getAllProviders());
		if (!mGpsEnabled) {
			providers.remove(LocationManager.GPS_PROVIDER);
		}
		mFix = null;
		for (String p : providers) {
			Location l = mSystem.getLastKnownLocation(p);
			if (l != null && (mFix == null || l.getTime() > mFix.getTime())) {
				mFix = l;
			}
		}
		if (mFix != null) {
			mHandler.post(new Runnable() {
				public void run() {
					mNotification.onLocationNotification(1);
				}
			});
			return;
		}
		// the passive provider only repeats the others' fixes
		providers.retainAll(mSystem.getProviders(true));
		providers.remove(LocationManager.PASSIVE_PROVIDER);
		for (String p : providers) {
			mSystem.requestLocationUpdates(p, 0, 0, mUpdates, Looper.getMainLooper());
		}
		mHandler.postDelayed(mTimeout, mTimeoutSeconds * 1000L);
	}

	public void stopLocation() {
		mSystem.removeUpdates(mUpdates);
		mHandler.removeCallbacks(mTimeout);
	}

	public void release() {
		stopLocation();
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Answers with the address of the last fix through onResponseGetCurPosition, or through
	 * onResponseError when the Geocoder finds none. False when there is no fix.
	 */
	public boolean requestGetCurrentPosition(final int reqId, String key, int flag) {
		final Location fix = mFix;
		if (fix == null) {
			return false;
		}
		mHandler.post(new Runnable() {
			public void run() {
				List<Address> found = null;
				String err = "no address for this position";
				if (Geocoder.isPresent()) {
					try {
						found = mGeocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
					} catch (IOException e) {
						err = String.valueOf(e.getMessage());
					}
				}
				if (found == null || found.isEmpty()) {
					mNotification.onResponseError(reqId, ERR_NO_ADDRESS, err);
					return;
				}
				Address a = found.get(0);
				// Address has no town field: the town stays empty.
				mNotification.onResponseGetCurPosition(reqId, new QLBSPosition(
						new QLBSGps(fix.getLatitude(), fix.getLongitude()), a.getLocality(),
						a.getSubLocality(), "", a.getThoroughfare()));
			}
		});
		return true;
	}

	/** The network operator code (MCC + MNC, e.g. 46000), 0 when unknown. */
	public int getCarrierId() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(
				Context.TELEPHONY_SERVICE);
		try {
			return Integer.parseInt(tm.getNetworkOperator());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
