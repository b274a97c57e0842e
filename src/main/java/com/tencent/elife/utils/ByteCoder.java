/*
 * Converts between byte arrays and hex text.
 */
package com.tencent.elife.utils;

/**
 * Bytes to lowercase hex text and back (two digits per byte).
 */
public class ByteCoder {

	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xff;
			// Pads values below 16, so 0x0a becomes "0a" and not "a".
			if (v < 16) sb.append('0');
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}

	public static byte[] hexStringToByte(String hex) {
		// A trailing odd character is ignored, and a pair that is not hex throws
		// NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt gives 0 to 255, and the cast turns values above 127 into negative bytes;
			// "ff" gives -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
