/*
 * Wraps a JSON object so that it can be stored as text and read back.
 */
package com.tencent.refundhotel.bean;

import org.json.JSONObject;

/**
 * Kept in the preferences as JSON text (AppPreference). No field of it is read anywhere, so it
 * only carries its JSON object: toString gives the text that parseFromJsonStr reads back.
 */
public class SuoJiBean {
	private JSONObject mJson = new JSONObject();

	public String toString() {
		return mJson.toString();
	}

	/**
	 * Bad or empty text yields null.
	 */
	public static SuoJiBean parseFromJsonStr(String jsonStr) {
		SuoJiBean bean = new SuoJiBean();
		try {
			// Null text also fails here. The half-built bean is dropped, so the caller gets either
			// a bean that holds the parsed object or null.
			bean.mJson = new JSONObject(jsonStr);
		} catch (Exception e) {
			bean = null;
		}
		return bean;
	}
}
