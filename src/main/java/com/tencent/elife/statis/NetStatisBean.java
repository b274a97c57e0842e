/*
 * Keeps per-network request statistics: request count, failure count, total time and total bytes,
 * with one StatisRecord per entry of mNetTypes. The records convert to and from a JSON array of
 * objects. The public constructor and createFromJson both leave every slot non-null. reset,
 * getJsonArray, getTotalReqCount and addReqRecord rely on that, since they dereference slots
 * without checks. addReqRecord locates a slot through indexOfType and updates that record's
 * counters in place.
 */
package com.tencent.elife.statis;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetStatisBean {
	public static final String NET_WIFI  = "wifi";
	public static final String NET_CMWAP = "cmwap";
	public static final String NET_CELL = "cell";
	public static final String NET_NONE = "blocked";
	
	public static final String APPID       = "appId";
	public static final String DEVID       = "deviceID";
	public static final String APP_VER     = "appVer";
	public static final String LAST_MODIFY = "time";
	public static final String NET_TYPE    = "netType";
	
	public static final String TOTAL_COUNT = "reqSumCounts";
	public static final String FAILED_COUNT = "failCounts";
	public static final String TOTAL_TIME  = "reqSumTime";
	public static final String TOTAL_BYTES = "reqSumBytes";
	
	/**
	 * The array order fixes each type's slot in mRecords. NET_CMWAP is not listed, so indexOfType
	 * returns -1 for it and its requests are never recorded.
	 */
	private static final String[] mNetTypes = { NET_WIFI, NET_CELL, NET_NONE };
	private StatisRecord[] mRecords = new StatisRecord[mNetTypes.length];
	
	/**
	 * Leaves all slots null so createFromJson can see which types it loaded. Every slot must be
	 * filled before any other method runs.
	 */
	private NetStatisBean() {
		for(int i = 0; i < mNetTypes.length; i++)
			mRecords[i] = null;
	}
	
	public NetStatisBean(String devId, int appId, String appVer) {		
		for(int i = 0; i < mNetTypes.length; i++)
			mRecords[i] = new StatisRecord(devId, appId, appVer, mNetTypes[i]);
	}		
	
	/**
	 * Does a linear match on the exact string. For example, "cell" gives 1, while "cmwap", "" and
	 * null give -1.
	 */
	public static int indexOfType(String type) {
		if(TextUtils.isEmpty(type)) return -1;
		
		for(int i = 0; i < mNetTypes.length; i++) {
			if(type.equals(mNetTypes[i])) return i;
		}
		return -1;
	}
	
	/**
	 * Zeroes only the counters and the timestamp; the device, app, version and type fields stay as
	 * they were.
	 */
	public void reset() {
		for(int i = 0; i < mNetTypes.length; i++)
			mRecords[i].init();
	}
	
	public JSONArray getJsonArray() {
		JSONArray jsArray = new JSONArray();
		for(int i = 0; i < mNetTypes.length; i++) {
			// Types with no requests are left out, so a freshly reset bean serialises to "[]".
			if(mRecords[i].mTotalReqCount > 0) {
				JSONObject json = mRecords[i].toJson();
				jsArray.put(json);
			}
		}
		return jsArray;
	}
	
	@Override
	public String toString() {
		return getJsonArray().toString();
	}
	
	/**
	 * Rebuilds a bean from saved text. If jsStr is unparsable or empty, every slot gets a fresh
	 * record. An entry of the wrong kind stops the loop but keeps the entries read before it. A
	 * later entry of the same type overwrites an earlier one. Loaded records keep their stored
	 * device and version values; the arguments are used only for slots left empty.
	 */
	public static NetStatisBean createFromJson(String jsStr, String devId, int appId, String appVer) {
		NetStatisBean statis = new NetStatisBean();
		try {
			JSONArray jsArray = new JSONArray(jsStr);
			int count = jsArray.length();
			
			int i = 0;
			StatisRecord sr   = null;
			int typeIndex = -1;
			for(i = 0; i < count; i++) {
				sr = StatisRecord.fromJson(jsArray.getJSONObject(i));
				// fromJson gives null when any key is missing or has the wrong type, so that entry
				// is skipped.
				if(sr == null || TextUtils.isEmpty(sr.mNetType)) continue;
				typeIndex = indexOfType(sr.mNetType);
				if(typeIndex >= 0) {
					statis.mRecords[typeIndex] = sr;
				}				
			}		
		} catch (JSONException e) { }
		
		// some type maybe null, reset other value
		for(int i = 0; i < mNetTypes.length; i++) {			
			// Refills slots that no usable entry supplied, so no slot stays null.
			if(statis.mRecords[i] == null) {
				statis.mRecords[i] = new StatisRecord(devId, appId, appVer, mNetTypes[i]);				
			}
		}
		
		return statis;
	}
	
	
	public int getTotalReqCount() {
		int total = 0;
		for(int i = 0; i < mNetTypes.length; i++) {
			total += mRecords[i].mTotalReqCount;
		}
		return total;
	}
	
	/**
	 * Returns false, and changes nothing, for a null or unknown type or for a negative time or
	 * byte count. For example, ("wifi", 120, 2048, false) on a zeroed record leaves count 1,
	 * failed 1, time 120 and bytes 2048, and stamps the current time.
	 */
	public boolean addReqRecord(String type, long time, long bytes, boolean isSucc) {
		boolean ret = false;
		int index;
		
		if(type == null || time < 0 || bytes < 0) return false;
		index = indexOfType(type);

		if(index >= 0) {
			mRecords[index].mLastModify = System.currentTimeMillis();
			mRecords[index].mTotalReqCount++;
			if(!isSucc) mRecords[index].mFailedCount++;
			mRecords[index].mTotalTime += time;
			mRecords[index].mTotalBytes += bytes;
			ret = true;
		}

		return ret;
	}

	public static class StatisRecord {
		// note : which defined here will be export to json and save.
		private String mDeviceId    ;
		private int mAppId          ;
		private String mAppVer      ;
		private long mLastModify    ; // the last refresh time
		private String mNetType     ; // net type
		private int mTotalReqCount  ;
		private int mFailedCount    ;
		private long mTotalTime     ;
		private long mTotalBytes     ;

		/**
		 * Clears only the counters and the timestamp; the constructors set the identifying fields.
		 */
		private void init() {
			mLastModify = 0;
			mTotalReqCount = 0;
			mFailedCount = 0;
			mTotalTime = 0;
			mTotalBytes = 0;
		}

		public StatisRecord() {
			init();
			mDeviceId = "";
			mAppId = -1;
			mAppVer = "";
			mNetType = "";
		}

		public StatisRecord(String devId, int appId, String appVer, String netType) {
			init();
			mDeviceId = devId;
			mAppId = appId;
			mAppVer = appVer;
			mNetType = netType;
		}
		
		/**
		 * All nine keys are required. One absent or mistyped value turns the whole result into
		 * null rather than a partial record.
		 */
		public static StatisRecord fromJson(JSONObject json) {
			StatisRecord rd = null;
			try {
				rd = new StatisRecord();
				rd.mDeviceId = json.getString(DEVID);
				rd.mAppId = json.getInt(APPID);
				rd.mAppVer = json.getString(APP_VER);
				rd.mLastModify = json.getLong(LAST_MODIFY);
				rd.mNetType = json.getString(NET_TYPE);
				rd.mTotalReqCount = json.getInt(TOTAL_COUNT);
				rd.mFailedCount = json.getInt(FAILED_COUNT);
				rd.mTotalTime = json.getLong(TOTAL_TIME);
				rd.mTotalBytes = json.getLong(TOTAL_BYTES);
			} catch(JSONException e) {
				rd = null;
			}
			
			return rd;
		}
		
		/**
		 * Writes the same keys that fromJson reads, so the output parses back. Any exception is
		 * swallowed and the object built so far is returned.
		 */
		public JSONObject toJson() {
			JSONObject json = new JSONObject();
			
			try {
				json.put(DEVID, mDeviceId);
				json.put(APPID, mAppId);
				json.put(APP_VER, mAppVer);
				json.put(LAST_MODIFY, mLastModify);
				json.put(NET_TYPE, mNetType);
				
				json.put(TOTAL_COUNT, mTotalReqCount);
				json.put(FAILED_COUNT, mFailedCount);
				json.put(TOTAL_TIME, mTotalTime);
				json.put(TOTAL_BYTES, mTotalBytes);
			} catch(Exception e) {}
			
			return json;
		}
	}
}
