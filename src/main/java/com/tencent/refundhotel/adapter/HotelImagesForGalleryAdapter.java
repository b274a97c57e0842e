/*
 * Supplies full-size images for a Gallery from a list of URLs, loading each through its own
 * SyncImageLoader by URL and position. Views are plain ImageViews that are reused, with the tag
 * and the image request renewed on each bind.
 */
package com.tencent.refundhotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tencent.elife.utils.SyncImageLoader;
import com.tencent.refundhotel.AppConfig;

import java.util.ArrayList;

public class HotelImagesForGalleryAdapter extends BaseAdapter {
	private ArrayList<String> mImageUrlList;
	private Context mContext;
	private SyncImageLoader mImageLoader;

	public HotelImagesForGalleryAdapter(
			Context context,
			ArrayList<String> imageUrlList,
			Gallery hotelImageGallery) {
		mContext = context;
		mImageUrlList = imageUrlList;
		// Cache time comes from AppConfig.TIME_OUT.IMAGE, as in the grid adapter.
		mImageLoader = new SyncImageLoader();
		mImageLoader.setBitmapCacheTime(AppConfig.TIME_OUT.IMAGE);
	}

	@Override
	public int getCount() {
		return mImageUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String url = mImageUrlList.get(position);
		// A null URL returns null instead of an image view.
		if (url == null) {
			return null;
		}

		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// Each image fills the gallery and is fitted whole rather than cropped.
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView = (ImageView) convertView;
		}

		// The tag is set before the load is requested, so a reused view carries the URL of its
		// current position.
		imageView.setTag(url);
		mImageLoader.loadImage(url, imageView, position);

		return imageView;
	}
}
