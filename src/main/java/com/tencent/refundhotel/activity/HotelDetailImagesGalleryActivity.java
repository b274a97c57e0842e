/*
 * Swipeable viewer for a list of image strings passed in the intent, opened at a chosen position.
 * The static starter packs the position and the list into the intent. onCreate reads them back,
 * gives the list to the gallery adapter and selects the start position. Each selection updates the
 * one-based indicator text, and a tap on the gallery shows or hides the top bar.
 */
package com.tencent.refundhotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.tencent.elife.utils.L;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.adapter.HotelImagesForGalleryAdapter;
import com.tencent.refundhotel.data.DataManager;

import java.util.ArrayList;

public class HotelDetailImagesGalleryActivity extends Activity implements AdapterView.OnItemSelectedListener {
	public static final String TAG = "HotelDetailImagesActivity";
	public static final String KEY_IMAGE_NO = "image_no";
	public static final String KEY_IMAGE_BEANS = "image_beans";
	private Gallery mHotelImagesGallery;
	private View mTopBar;
	private TextView mImageIndicator;
	private Context mContext;
	ArrayList<String> mHotelImages;
	private int mCurrentPosition;
	private DataManager mDataManager;
	private TextView mFinishButton;

	/**
	 * currentPosition is zero-based, matching the gallery position it is used to select.
	 */
	public static void startHotelImagesGalleryActivity(Context context, ArrayList<String> bigImageList, int currentPosition) {
		Intent intent = new Intent(context, HotelDetailImagesGalleryActivity.class);
		intent.putExtra(KEY_IMAGE_NO, currentPosition);
		intent.putStringArrayListExtra(KEY_IMAGE_BEANS, bigImageList);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.ht_layout_hotel_detail_images_gallery);
		mTopBar = findViewById(R.id.ht_hotel_gallery_top_bar);
		mFinishButton = (TextView) findViewById(R.id.ht_back);
		mFinishButton.setOnClickListener(onFinishClickListener);
		mImageIndicator = (TextView) findViewById(R.id.ht_hotel_image_indicator);
		mHotelImagesGallery = (Gallery) findViewById(R.id.ht_hotel_image_gallery);
		mHotelImagesGallery.setOnItemSelectedListener(this);
		mHotelImagesGallery.setOnTouchListener(onGalleryTouchListener);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing position extra starts at the first image.
			mCurrentPosition = intent.getIntExtra(KEY_IMAGE_NO, 0);
			mHotelImages = intent.getStringArrayListExtra(KEY_IMAGE_BEANS);
			HotelImagesForGalleryAdapter adapter = new HotelImagesForGalleryAdapter(mContext, mHotelImages, mHotelImagesGallery);
			mHotelImagesGallery.setAdapter(adapter);

			// The indicator starts at image 1; onItemSelected rewrites it once the gallery reports
			// the selected position.
			mImageIndicator.setText(getString(R.string.image_indicator, 1, mHotelImages.size()));
			L.D(TAG, "mCurrentPosition=" + mCurrentPosition);
			mHotelImagesGallery.setSelection(mCurrentPosition);
		}

	}

	private View.OnTouchListener onGalleryTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The end of a touch toggles the bar, so a tap toggles it once. Returning false lets
			// the gallery still handle the touch for flinging and selection.
			if (event.getAction() != MotionEvent.ACTION_UP) {
				return false;
			}
			if (mTopBar.getVisibility() == View.VISIBLE) {
				mTopBar.setVisibility(View.INVISIBLE);
			} else {
				mTopBar.setVisibility(View.VISIBLE);
			}
			return false;
		}
	};

	private View.OnClickListener onFinishClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Skips the update when the intent carried no image list.
		if (mHotelImages != null) {
			mCurrentPosition = position;
			// Turns the zero-based position into a one-based count: position 2 in a list of 5
			// passes 3 and 5 to the format string.
			mImageIndicator.setText(getString(R.string.image_indicator, position + 1, mHotelImages.size()));
			mImageIndicator.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onStop() {
		if (mDataManager != null) {
			mDataManager.reset(true);
		}
		super.onStop();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
