/*
 * Shows a hotel's introduction text, taken from the "hotel_introduce" intent extra, in a window
 * sized from the display. A close control finishes the activity.
 */
package com.tencent.refundhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.refundhotel.R;

public class HotelDetailIntroduceActivity extends Activity  {
	public static final String TAG = "HotelDetailImagesActivity";
	private TextView mHotelIntroduceView;
	private View mCommentCloseView;
	private String mHotelIntroduce;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_hotel_detail_introduce);
		mHotelIntroduceView=(TextView) findViewById(R.id.ht_hotel_introduce);
		mCommentCloseView=findViewById(R.id.ht_comment_close);
		mCommentCloseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});	
		resetWindowPosition();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields null, which is shown as empty text.
			mHotelIntroduce = intent.getStringExtra("hotel_introduce");
			mHotelIntroduceView.setText(mHotelIntroduce);
			
		}

	}

	/**
	 * Fills the window attributes with the full display width and 80 percent of its height: on a
	 * 1000 px tall display the height is 800 px. Alpha 1 keeps the window fully opaque.
	 */
	private void resetWindowPosition() {
		Display disp = getWindowManager().getDefaultDisplay();
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.width=disp.getWidth();
		params.height=(int) (disp.getHeight()*0.8);
		params.alpha = 1f;
		// The margin is a fraction of the display height: the 200 px left over give 0.2.
		params.verticalMargin=(float) (disp.getHeight()-params.height)/disp.getHeight();
	}

	
}
