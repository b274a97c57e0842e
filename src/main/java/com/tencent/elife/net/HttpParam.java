/*
 * Collects key-value pairs into one form-encoded string. The order of append calls is kept, and
 * keys are written as given, without encoding.
 */
package com.tencent.elife.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds an application/x-www-form-urlencoded body: toString() gives "k1=v1&k2=v2" with the
 * values URL-encoded in UTF-8.
 */
public class HttpParam {
	private StringBuilder mBody = new StringBuilder();

	public void append(String key, String value) {
		// The separator goes before every pair except the first, so the result never ends with
		// '&'.
		if (mBody.length() > 0) mBody.append('&');
		try {
			mBody.append(key).append('=').append(URLEncoder.encode(value, NetUtils.DEF_CODE));
		} catch (UnsupportedEncodingException e) {
		}
	}

	@Override
	public String toString() {
		return mBody.toString();
	}
}
