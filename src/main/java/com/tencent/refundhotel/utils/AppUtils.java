/*
 * App-level helpers: a name check for guest input and a rounded-corner pass-through to the library
 * helper.
 */
package com.tencent.refundhotel.utils;

import android.graphics.Bitmap;

public class AppUtils {

	/**
	 * True when the name holds any character other than a letter, a digit (CJK ideographs count as
	 * letters), a space, '·' or '.'. So '|', which separates the encrypted guarantee fields, is
	 * refused, as are other punctuation and symbols. An empty name gives false.
	 */
	public static boolean containSpecialChar(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// "ab-c" returns true at '-', while "Ab c.d" returns false. Accented letters count as
			// letters.
			if (!Character.isLetterOrDigit(c) && c != ' ' && c != '·' && c != '.') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a new bitmap of the same size whose corners are cut round with the given radius in
	 * pixels; the corners outside the arcs are transparent. The source bitmap is left as it is.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return com.tencent.elife.utils.AppUtils.toRoundCorner(bitmap, pixels);
	}
}
