/*
 * Screen that hosts a login view and reports the outcome to its caller through the activity
 * result. Success sets result 1, while the back button sets RESULT_CANCELED. When the caller
 * passes show_tip equal to SHOW_ORDERTIP, an order tip panel is shown whose phone image offers to
 * open the dialer.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.widget.LoginView;

public class LoginActivity extends BaseActivity {
	// show_tip取此值时显示订单提示
	public static final int SHOW_ORDERTIP = 0x65;
	public static final String TAG = "LoginActivity";
	private RelativeLayout mOrderTip;
	private ImageView mPhoneImage;
	private LoginView mLoginView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ht_layout_login);
		superInit(R.string.login);
		
		Intent it = getIntent();
		// With no intent the method returns before the login view is initialised, leaving only the
		// title set up.
		if(it == null){
			L.E(TAG, "onCreate,intent == null");
			return;
		}
		mLoginView = (LoginView) findViewById(R.id.login_view);
		mLoginView.init(mLoginListener, LoginManager.getInstance(), true);
		// 显示提示信息
		if (SHOW_ORDERTIP == it.getIntExtra("show_tip", 0x00)) {
			// The order tip panel is shown only when show_tip equals SHOW_ORDERTIP; a missing
			// extra reads as 0 and leaves the panel hidden.
			mOrderTip = (RelativeLayout) findViewById(R.id.login_tip_frame_lay);
			mOrderTip.setVisibility(View.VISIBLE);
			mPhoneImage = (ImageView) findViewById(R.id.login_tip_phone);
			mPhoneImage.setOnClickListener(onOrderPhoneClickListener);
		}

		setOnBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private View.OnClickListener onOrderPhoneClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// The dialog list has a single entry, so which is 0 for that entry. ACTION_DIAL opens
			// the dialer with the number filled in but does not place the call.
			final String[] tels = {"400 000 0000"};
			new AlertDialog.Builder(v.getContext())
					.setTitle("立即拨打")
					.setItems(tels, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								Intent dialIntent = new Intent(
										Intent.ACTION_DIAL, Uri
												.parse("tel:" + tels[which]));
								startActivity(dialIntent);
							}
						}
					}).create().show();
		}

	};
	
	
	
	
	
	private LoginManager.LoginListener mLoginListener = new LoginManager.LoginListener(){

		@Override
		public void onLoginSuccess(WtAccount account) {
			// MoreActivity treats result code 1 as a successful login.
			LoginActivity.this.setResult(1);
			LoginActivity.this.finish();
		}

		// A failed attempt does nothing here, so the screen stays open for another try.
		@Override
		public void onLoginFailed(String errInfo) {
			
		}

		// Finishes without calling setResult, so the caller receives Android's default
		// RESULT_CANCELED.
		@Override
		public void onCancel() {
			LoginActivity.this.finish();
		}
		
	};
}
