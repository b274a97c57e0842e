/*
 * Static helpers for the app: an MD5 hex digest, the manifest version as text or packed into an
 * int, free storage in megabytes, and a rounded-corner copy of a bitmap.
 */
package com.tencent.elife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.security.MessageDigest;

public class AppUtils {

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes; "" if MD5 is unavailable.
	 */
	public static String toMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The 16 digest bytes become 32 hex characters.
			return ByteCoder.bytesToHexString(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The versionName of the manifest, "" if it cannot be read.
	 */
	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The version name with one byte per dotted part, e.g. "1.2.3" gives 0x010203; 0 if a part
	 * is not a number.
	 */
	public static int getVersionNameHex(Context ctx) {
		int ver = 0;
		try {
			// Splits on literal dots. "1.10" gives the parts 1 and 10 and packs to 0x010A, which
			// is above the 0x0109 that "1.9" gives. An empty version name gives one empty part,
			// which fails to parse, so the result is 0.
			String[] parts = getVersionName(ctx).split("\\.");
			for (int i = 0; i < parts.length; i++) {
				// Each new part shifts the earlier ones up by one byte; "2.0" gives 0x02 and then
				// 0x0200.
				ver = (ver << 8) | (Integer.parseInt(parts[i].trim()) & 0xff);
			}
		} catch (Exception e) {
			ver = 0;
		}
		return ver;
	}

	/**
	 * Free space on the sdcard in MB, 0 when it is not mounted.
	 */
	public static long getSDCardFreeSpace() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return 0;
		return getFreeSpace(Environment.getExternalStorageDirectory());
	}

	/**
	 * Free space of the internal data partition in MB.
	 */
	public static long getInternalFreeSpace() {
		return getFreeSpace(Environment.getDataDirectory());
	}

	private static long getFreeSpace(File path) {
		StatFs stat = new StatFs(path.getPath());
		// The cast to long comes before the multiplication so that large partitions do not
		// overflow int. Integer division drops any partial megabyte; 1000 blocks of 4096 bytes
		// give 3.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize() / (1024 * 1024);
	}

	/**
	 * A copy of the bitmap with its corners rounded by radiusPx.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radiusPx) {
		// ARGB_8888 so that the cut-off corners can be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// First draws an opaque rounded mask into the empty output.
		canvas.drawRoundRect(new RectF(rect), radiusPx, radiusPx, paint);
		// SRC_IN keeps the source pixels only where the mask is, so the bitmap shows through the
		// rounded shape and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
