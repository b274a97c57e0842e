/*
 * Wraps QLBSService to get a single position fix and report the result by broadcast. init builds
 * the engine and must run first, and startLocation begins a run only when none is active. The
 * engine's location callback then requests the current position, and a matching reply stores a
 * GPSInfo and broadcasts LOCATE_SUCC. Each failure path broadcasts LOCATE_FAILED instead. The
 * isLocating and isLastSucc flags are shared between callers and the callbacks, and getGPSData
 * returns the last stored fix.
 */
package com.tencent.refundhotel.utils;

import android.content.Context;
import android.content.Intent;

import com.tencent.elife.utils.L;
import com.tencent.lbsapi.QLBSNotification;
import com.tencent.lbsapi.QLBSService;
import com.tencent.lbsapi.model.QLBSPoiInfoBatch;
import com.tencent.lbsapi.model.QLBSPosition;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.bean.GPSInfo;

public class LBSManager {
	private final String TAG = "LBSManager";
	// 腾讯地图的信息
	private final String LBS_APP_NAME = "YOUR_LBS_APP_NAME";
	private final String LBS_APP_PWD = "YOUR_LBS_APP_PWD";
	private final String LBS_APP_UA = "YOUR_LBS_APP_UA";
	private static LBSManager mInstance = null;
	// 定位结束广播中的结果标记
	public static final int LOCATE_FAILED = 0;
	public static final int LOCATE_SUCC = 1;
	// LBS的控制类
	private QLBSService mLBSEngine = null;

	/**
	 * Set by init and used to send every broadcast, including those from callbacks.
	 */
	private Context mContext;

	// 标记是否在定位中
	private boolean isLocating = false;

	// 上次定位是否成功
	private boolean isLastSucc = false;

	public static LBSManager getInstance() {
		if (mInstance == null) {
			mInstance = new LBSManager();
		}
		return mInstance;
	}

	private LBSManager() {
	}

	public synchronized boolean isLocating() {
		return isLocating;
	}

	public synchronized boolean isLastSucced() {
		return isLastSucc;
	}

	/**
	 * Must run before startLocation. It resets both flags even if a location run was in progress.
	 */
	public void init(Context context) {
		mContext = context;
		// 初始化
		mLBSEngine = new QLBSService(context, mLBSCallBack, LBS_APP_NAME,
				LBS_APP_PWD, LBS_APP_UA);
		mLBSEngine.setGpsEnabled(true);

		isLocating = false;
		isLastSucc = false;
	}

	public void release() {
		// Nulling the engine makes startLocation a no-op until init runs again.
		if (mLBSEngine != null) {
			try {
				mLBSEngine.stopLocation();
				mLBSEngine.release();
				mLBSEngine = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void startLocation() {
		// Skipped while a run is active, and also before init or after release, when the engine is
		// null.
		if (false == isLocating && null != mLBSEngine) {
			isLocating = true;
			// 超时时间，单位：秒
			mLBSEngine.setTimeoutSeconds(AppConfig.TIME.LOCATION_TIME_OUT);
			mLBSEngine.startLocation();
		}
	}

	public void stopLocation() {
		// Needs init to have run. isLocating is left unchanged here.
		mLBSEngine.stopLocation();
	}

	private void doInLocationFailed() {
		isLocating = false;
		isLastSucc = false;

		notifyFailed(mContext);
		
	}

	/**
	 * Holds the last successful fix; a failure does not clear it.
	 */
	private GPSInfo mLastGPSInfo = null;
	/**
	 * mLastRequestId is the ID of the request in flight, and position replies with any other ID
	 * are ignored.
	 */
	private int mLastRequestId = 0;
	private volatile int mRequestId = 0;

	// callback

	private QLBSNotification mLBSCallBack = new QLBSNotification() {

		@Override
		public synchronized void onLocationNotification(int errCode) {
			// According to the code's own comment, 0 means the fix failed; otherwise the current
			// position is requested next.
			if (0 == errCode) {
				// 0 表示定位失败
				doInLocationFailed();
				L.E(TAG, "onLocationNotification result " + errCode);
			} else {
				isLocating = true;
				// The current counter is sent and then incremented: the first request uses ID 0,
				// stores 0 as the last ID, and leaves the counter at 1.
				mLastRequestId = mRequestId;
				boolean res = mLBSEngine.requestGetCurrentPosition(mRequestId,
						"YOUR_LBS_KEY", 0);
				mRequestId++;
				if (false == res) {
					L.E(TAG, "requestGetCurrentPosition retun false");
					doInLocationFailed();
				}
			}
		}

		@Override
		public void onResponseSearchNearPoiList(int reqId,
				QLBSPoiInfoBatch poiInfoBatch) {
		}

		@Override
		public synchronized void onResponseGetCurPosition(int reqId,
				QLBSPosition position) {
			// Replies to earlier requests are dropped, so only the newest request can end the run.
			if (mLastRequestId != reqId) {
				return;
			}
			if (null != position) {
				String city = position.getCity();
				// 地址：城市 + 区 + 镇 + 路
				StringBuffer sbuf = new StringBuffer();
				// The parts are joined with no separators, and a null part is appended as "null".
				sbuf.append(city);
				sbuf.append(position.getDistrict());
				sbuf.append(position.getTown());
				sbuf.append(position.getRoad());
				mLastGPSInfo = new GPSInfo(city, sbuf.toString(),
						position.getDistrict(), System.currentTimeMillis(),
						position.getGps().getLat(), position.getGps().getLon());

				isLocating = false;
				isLastSucc = true;

				notifySuccess(mContext);
			} else {
				doInLocationFailed();
			}
		}

		@Override
		public void onResponseGetNearPoiList(int reqId,
				QLBSPoiInfoBatch poiInfoBatch) {
		}

		@Override
		public void onResponseError(int reqId, int errCode, String errMsg) {
			// Any error fails the run, whatever its reqId.
			L.E(TAG, "onResponseError, " + errCode + "  " + errMsg);
			doInLocationFailed();
		}
	};

	public synchronized GPSInfo getGPSData() {
		return mLastGPSInfo;
	}

	public static String normRangeString(int range) {
		String s;
		if (range < 1000) {
			s = range + "m";
		} else {
			// The division is in doubles and the format rounds: 1500 gives "2 km", and 999 gives
			// "999m".
			double km = range / 1000.0;
			s = String.format("%.0f km", km);
		}
		return s;
	}

	public boolean isGPSEnabled() {
		// Needs init to have run, since it reads the engine directly.
		return mLBSEngine.isGpsEnabled();
	}

	public int getCarrierId() {
		return mLBSEngine.getCarrierId();
	}

	// ======= 发送定位成功失败的广播

	private void notifySuccess(Context context) {
		sendLocateBroadcast(context, LOCATE_SUCC);
	}

	private void notifyFailed(Context context) {

		sendLocateBroadcast(context, LOCATE_FAILED);
	}

	private void sendLocateBroadcast(Context context, int flag) {
		Intent intent = new Intent("com.tencent.refundhotel.LOCATE.ACTION");
		intent.putExtra("flag", flag);
		// Only receivers that hold this permission get the broadcast.
		context.sendBroadcast(intent,
				"com.tencent.refundhotel.permission.LBS_CHANGED");
	}

}
