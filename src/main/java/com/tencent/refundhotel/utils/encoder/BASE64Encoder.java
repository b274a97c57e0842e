/*
 * Instance wrapper around the platform Base64 encoder.
 */
package com.tencent.refundhotel.utils.encoder;

import android.util.Base64;

public class BASE64Encoder {

	/**
	 * Standard Base64 (A-Z a-z 0-9 + /, '=' padding) on one line, without line breaks.
	 */
	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
