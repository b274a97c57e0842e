/*
 * Holds a process-wide singleton that owns one NetStatisBean and persists it as JSON text under
 * key "statis" in the private preferences file "elifeNetStat". init must run first. Until then,
 * recording, saving and resetting do nothing and the total reads 0. Every recorded request is
 * saved at once. checkStatisReport posts the totals from a worker thread and clears them only when
 * the reply's "ret" is 0.
 */
package com.tencent.elife.statis;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.elife.net.HttpParam;
import com.tencent.elife.net.NetUtils;
import com.tencent.elife.notify.DeviceIdHelper;
import com.tencent.elife.utils.AppUtils;
import com.tencent.elife.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetStatisHelper {
	private static final String REPORT_URL = "http://appreport.example/cgi-bin/http_quality_report.fcg";
	private static final String TAG        = "elife.netstatis";
	/**
	 * A report is sent only once the total exceeds this value, for example at 51 requests but not
	 * at 50.
	 */
	private static final int MAX_RECORD_COUNT = 50;
	private static NetStatisHelper mHelper = null;
	
	private NetStatisBean   mStatisBean  = null;
	private SharedPreferences mPref     = null;
	private NetStatisHelper() {		
	}
	
	public static synchronized NetStatisHelper getInstance() {
		if(mHelper == null) mHelper = new NetStatisHelper();
		return mHelper;
	}
	
	public synchronized void init(Context ctx, String devId, int appId) {
		// Once both fields are set, later calls return here, so the first devId and appId stay in
		// effect.
		if(mPref != null && mStatisBean != null) return;
		L.D(TAG, "init:" + devId);
		mPref = ctx.getSharedPreferences("elifeNetStat", Context.MODE_PRIVATE);
		String saveStr = getSavedStatis();
		String appVer = AppUtils.getVersionName(ctx);
		// Restores the counts saved before; appVer and devId fill only the slots that have no
		// saved entry.
		mStatisBean = NetStatisBean.createFromJson(saveStr, devId, appId, appVer);
	}
	public synchronized void init(Context ctx, int appId) {
		String devId = DeviceIdHelper.getDeviceId(ctx);
		init(ctx, devId, appId);		
	}
	
	/**
	 * reports the statistics in a background thread once more than
	 * MAX_RECORD_COUNT requests are recorded
	 */
	public void checkStatisReport() {
		int curCount = getTotalReqCount();
		
		L.D(TAG, "checkStatisReport, cur:" + curCount + " max:" + MAX_RECORD_COUNT);
		if(curCount <= MAX_RECORD_COUNT) return;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Builds the body on the worker thread under the helper's lock. It is an object
				// that wraps the array under "httpNetQuality", and it is posted as a form value
				// under that same name.
				String httpQuality = getReportStr();
				try {
					HttpParam param = new HttpParam();
					param.append("httpNetQuality", httpQuality);
					String ret = NetUtils.fetchTextFromPost(REPORT_URL, param.toString());
					L.D(TAG, "checkStatisReport:" + ret);
					JSONObject json = new JSONObject(ret);
					int retCode = json.getInt("ret");
					// Any other code, a network failure or a parse failure leaves the counters
					// untouched, so a later check sends them again.
					if( retCode == 0) reset();
				} catch (Exception e) {
				}
			}			
		}).start();
	}
	
	private synchronized void reset() {
		if(mStatisBean == null) return;
		L.D(TAG, "reset");
		mStatisBean.reset();
		// On the next init, createFromJson cannot parse "" and so starts every type from zero.
		saveStatis("");
	}
	
	public synchronized int getTotalReqCount() {
		if(mStatisBean != null) 
			return mStatisBean.getTotalReqCount();
		else 
			return 0;
	}
	
	/**
	 * Ignored before init; each record is saved at once, since the app ends by killing its process.
	 */
	public synchronized void addReqRecord(final String netType, final long time, final long bytes, boolean isSucced) {
		if(mStatisBean == null) return;
		L.D(TAG, "addReqRecord,  type:" + netType + " isSucc:" + isSucced);
		mStatisBean.addReqRecord(netType, time, bytes, isSucced);
		save();
	}

	public synchronized void save() {
		if(mStatisBean == null) return;
		L.D(TAG, "save");
		// Only types with at least one request are written.
		saveStatis(mStatisBean.toString());
	}

	public synchronized String getReportStr() {
		String httpQuality = "";
		if(mStatisBean != null) {
			JSONArray arr = mStatisBean.getJsonArray();
			JSONObject body = new JSONObject();
			try { body.put("httpNetQuality", arr); } catch(JSONException e) {}
			httpQuality = body.toString();
		}
		
		return httpQuality;
	}
	
	private synchronized void saveStatis(String saveStr) {
		if(mPref == null || saveStr == null) return;
		
		SharedPreferences.Editor edit = mPref.edit();
		edit.putString("statis", saveStr);
		// commit writes synchronously on the calling thread while the lock is held.
		edit.commit();
	}
	
	private synchronized String getSavedStatis() {
		if(mPref == null) return "";
		return mPref.getString("statis", "");
	}
}
