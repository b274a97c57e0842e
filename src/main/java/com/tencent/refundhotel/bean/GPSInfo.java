/*
 * Holds a located position (city, address, area, latitude and longitude) with a millisecond time
 * tag. It writes itself as a JSON string, reads that string back, and tells whether the fix is
 * still fresh against AppConfig.TIME.GPS_VALID_MILLIS.
 */
package com.tencent.refundhotel.bean;

import com.tencent.refundhotel.AppConfig;

import java.io.Serializable;

import org.json.JSONObject;

public class GPSInfo implements Serializable{
	private String cityName;
	private String addr;
	private String area;
	/**
	 * isValid compares this with System.currentTimeMillis(), so it is expected in epoch
	 * milliseconds.
	 */
	private long timeTag;
	private double lat;
	private double lon;
	
	public GPSInfo(){
		cityName = "";
		addr = "";
		area = "";
		timeTag = 0;
		lat = 0;
		lon = 0;
	}
	
	public GPSInfo(String city, String addr, String area, long tag, double lat, double lon){
		cityName = city;
		this.addr = addr;
		this.area = area;
		timeTag = tag;
		this.lat = lat;
		this.lon = lon;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public long getTimeTag() {
		return timeTag;
	}
	public void setTimeTag(long timeTag) {
		this.timeTag = timeTag;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	
	/**
	 * Builds the JSON by hand: JSONObject.quote escapes the three strings, while timeTag, lat and
	 * lon are appended as plain numbers. The keys match those read by parseFromJsonStr.
	 */
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("{");
		sbuf.append("\"city\":");
		sbuf.append(JSONObject.quote(cityName));
		sbuf.append(",");
		sbuf.append("\"addr\":");
		sbuf.append(JSONObject.quote(addr));
		sbuf.append(",");
		sbuf.append("\"area\":");
		sbuf.append(JSONObject.quote(area));
		sbuf.append(",");
		sbuf.append("\"timeTag\":");
		sbuf.append(timeTag);
		sbuf.append(",");
		sbuf.append("\"lat\":");
		sbuf.append(lat);
		sbuf.append(",");
		sbuf.append("\"lon\":");
		sbuf.append(lon);
		sbuf.append("}");

		return sbuf.toString();
	}
	
	/**
	 * Returns null if the text fails to parse or any of the six keys is missing or has the wrong
	 * type, because any exception resets gps to null.
	 */
	public static GPSInfo parseFromJsonStr(String GPSJsonStr) {
		GPSInfo gps = null;
		try{
			gps = new GPSInfo();
			JSONObject gpsJson = new JSONObject(GPSJsonStr);
			gps.cityName = gpsJson.getString("city");
			gps.area = gpsJson.getString("area");
			gps.addr = gpsJson.getString("addr");
			gps.timeTag = gpsJson.getLong("timeTag");
			gps.lat = gpsJson.getDouble("lat");
			gps.lon = gpsJson.getDouble("lon");
		}catch(Exception e){
			gps = null;
		}
		return gps;
	}
	
	/**
	 * Uses the absolute difference, so a tag in the future is judged the same as one in the past.
	 * For example, with a limit of 600000 ms a tag 300000 ms away on either side is valid, but one
	 * exactly 600000 ms away is not, since the test is strict.
	 */
	public boolean isValid() {
		long interval = timeTag - System.currentTimeMillis();
		interval = Math.abs(interval);
		if(interval < AppConfig.TIME.GPS_VALID_MILLIS) {
			return true;
		}
		return false;
	}
	
}
