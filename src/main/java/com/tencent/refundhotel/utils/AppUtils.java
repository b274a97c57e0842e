package com.tencent.refundhotel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class AppUtils {

	/**
	 * True when the name holds any character other than a letter, a digit (CJK ideographs count as
	 * letters), a space, '·' or '.'. So '|', which separates the encrypted guarantee fields, is
	 * refused, as are other punctuation and symbols. An empty name gives false.
	 */
	public static boolean containSpecialChar(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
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
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels, pixels, paint);
		return output;
	}
}
