/*
 * Loads bitmaps in the background through the same BaseManager task queue that DataManager uses.
 * Each method wraps CacheManager.fetchBitmapFromGet in a DataRequest and delivers the bitmap to
 * the caller's DataResponse. One variant rounds the corners of the fetched bitmap. The other
 * stores the url in response.arg2 before fetching.
 */
package com.tencent.refundhotel.data;

import android.graphics.Bitmap;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.DataRequest;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.cache.CacheManager;
import com.tencent.refundhotel.utils.AppUtils;

/**
 * 图片数据管理类
 */
public class ImageManager extends BaseManager {
	/**
	 * Shared instance, created lazily by getInstance and cleared by release.
	 */
	private static ImageManager mInstance;
	
	public static ImageManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageManager();
		}
		return mInstance;
	}
	
	@Override
	public void release() {
		// BaseManager releases its own state before the static reference is dropped, so a later
		// getInstance creates a new manager.
		super.release();
		mInstance = null;
	}

	/**
	 * 得到圆角图片
	 */
	public void getRoundCornerBmp(DataResponse<Bitmap> response, final String url, final int radiusPx) {
		addTask(new DataRequest<Bitmap>() {
			@Override
			public Bitmap doInBackGround() throws Exception {
				Bitmap bmp = CacheManager.fetchBitmapFromGet(url);
				// A null fetch result passes through as null instead of reaching toRoundCorner;
				// radiusPx is handed over unchanged.
				return bmp == null ? null : AppUtils.toRoundCorner(bmp, radiusPx);
			}
		}, response);
	}
	
	/**
	 * 得到图片
	 */
	public void getBitmap(final DataResponse<Bitmap> response, final String url) {
		addTask(new DataRequest<Bitmap>() {
			@Override
			public Bitmap doInBackGround() throws Exception {
				// arg2 is set on the response object itself, so a DataResponse reused for several
				// urls holds the url of whichever task ran last.
				response.arg2 = url;
				return CacheManager.fetchBitmapFromGet(url);
			}
		}, response);
	}
}
