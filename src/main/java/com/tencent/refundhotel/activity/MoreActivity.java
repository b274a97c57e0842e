/*
 * Menu screen listing version, feedback, about, help centre and customer service entries, each
 * opening its own screen or dialog. The version row shows the installed version name and, when
 * AppConfig.VER.NEWVER is set, a new-version marker; tapping it then starts the update. Feedback
 * requires a login: logged-out users are sent to LoginActivity for a result, and onActivityResult
 * opens feedback once login reports code 1.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.elife.login.LoginManager;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.utils.AppUpdateUtils;

public class MoreActivity extends BaseActivity {
	private View mVersionView;
	private View mFeedbackView;
	private View mAboutView;
	private View mHelpCenterView;
	private View mCustomerServiceView;
	private View mNewVersionView;
	private TextView mVersionTextView;
	/**
	 * Request codes for login round trips. In this class only REQ_LOGIN_RESULT_FEEDBACK is checked
	 * in onActivityResult.
	 */
	public static final int REQ_LOGIN_RESULT_ORDERS = 0x1770;
	public static final int REQ_LOGIN_RESULT_FAVOURS = 0x1B58;
	public static final int REQ_LOGIN_RESULT_GUESTS = 0x1F40;
	public static final int REQ_LOGIN_RESULT_SETTING = 0x2328;
	public static final int REQ_LOGIN_RESULT_FEEDBACK = 0x2710;
	/**
	 * Id for the managed dial dialog, which is built in onCreateDialog.
	 */
	public static final int DIALOG_DIAL_HINT = 5003;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_more);
		superInit(getString(R.string.more));
		mVersionView = findViewById(R.id.my_version);
		mFeedbackView = findViewById(R.id.my_feedback);
		mAboutView = findViewById(R.id.my_about);
		mNewVersionView = findViewById(R.id.my_guest_newer_ver);
		mVersionTextView = (TextView) findViewById(R.id.my_version_text);
		mVersionTextView.setVisibility(View.VISIBLE);
		mVersionTextView.setText(AppUpdateUtils.getLocalAppVer(this).getVerName());
		// The new-version marker follows the same flag that the version click handler checks.
		if(AppConfig.VER.NEWVER){
			mNewVersionView.setVisibility(View.VISIBLE);
		}else{
			mNewVersionView.setVisibility(View.GONE);
		}
		mHelpCenterView = findViewById(R.id.my_help_center);
		mCustomerServiceView = findViewById(R.id.my_customer_service);
		mVersionView.setOnClickListener(onVersionClickListener);
		mFeedbackView.setOnClickListener(onFeedbackClickListener);
		mAboutView.setOnClickListener(onAboutClickListener);
		mHelpCenterView.setOnClickListener(onHelpCenterClickListener);
		mCustomerServiceView.setOnClickListener(onCustomerServiceClickListener);
	}
	private View.OnClickListener onVersionClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(AppConfig.VER.NEWVER){
				AppUpdateUtils.executeUpdate(MoreActivity.this);
			}else{
				AppUpdateUtils.noUpdate(MoreActivity.this);
			}
		}
	};
	private View.OnClickListener onFeedbackClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A null LoginManager is treated the same as not being logged in.
			boolean notlogin = true;
			LoginManager lm = LoginManager.getInstance();
			if (lm!=null && lm.isLogined()) {
				notlogin = false;
			}
			if (notlogin) {
				// The request code ties the login result back to onActivityResult, which opens
				// feedback after a successful login.
				startActivityForResult(new Intent(MoreActivity.this,LoginActivity.class), REQ_LOGIN_RESULT_FEEDBACK);
			}else{
				startActivity(new Intent(MoreActivity.this,FeedBackActivity.class));
			}
		}
	};
	private View.OnClickListener onAboutClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(MoreActivity.this,AboutActivity.class));
		}
	};
	private View.OnClickListener onHelpCenterClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(MoreActivity.this,HelpFaqActivity.class));
		}
	};
	private View.OnClickListener onCustomerServiceClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// showDialog uses the activity's managed dialog mechanism, which calls onCreateDialog
			// the first time this id is shown.
			showDialog(DIALOG_DIAL_HINT);
		}
	};
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than DIALOG_DIAL_HINT return null, so no dialog is created for them.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_DIAL_HINT:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dial)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The positive button only opens the dialer with the number
									// filled in; the cancel button has no listener and just closes
									// the dialog.
									Intent dialIntent = new Intent(
											Intent.ACTION_DIAL,
											Uri.parse("tel:400 000 0000"));
									startActivity(dialIntent);
								}
							}).setNegativeButton(R.string.cancel, null)
					.create();
			return dialog;
		default:
			break;
		}
		return dialog;
	};
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Result 1 is what LoginActivity sets on success; a cancelled login returns another code,
		// so nothing opens.
		if (reqCode==REQ_LOGIN_RESULT_FEEDBACK) {
			if (resCode==1) {
				startActivity(new Intent(MoreActivity.this,FeedBackActivity.class));
			}
		}
	}
}
