/*
 * Lets the user type feedback, send it to the server and see the outcome as a toast. onCreate
 * wires the submit listener and copies the account's uin and key into fields. Those fields stay
 * empty strings when there is no login manager or account. A submit with text shows a progress
 * dialog and builds a FeedBackBean from the text, the account values and the local app version
 * name. It then hands the bean to the DataManager along with the response callback, which hides
 * the progress dialog and decides whether to close the screen.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.FeedBackBean;
import com.tencent.refundhotel.bean.FeedBackResultBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.utils.AppUpdateUtils;
import com.tencent.refundhotel.widget.HotelProgressDialog;

public class FeedBackActivity extends BaseActivity {

	public static final String TAG = "FeedBackActivity";
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog; it only needs to differ from
	 * other dialog ids this activity shows.
	 */
	public static final int DIALOG_PLEASE_INPUT_FEEDBACK = 7001;
	private EditText mEditTextFeed;
	private View mSubmitButton;
	private String mUin = "";
	private String mSKey = "";
	private DataManager mDataManager;
	private HotelProgressDialog mProgressDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_feedback);

		superInit(R.string.feedback);
		mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
		mEditTextFeed = (EditText) findViewById(R.id.feedback_edittext);
		mSubmitButton = findViewById(R.id.feedback_submit_btn);
		mSubmitButton.setOnClickListener(onSubmitFeedbackClickListener);

		LoginManager loginManager = LoginManager.getInstance();
		if (null != loginManager) {
			WtAccount account = loginManager.getAccount();
			if (null != account) {
				mUin = account.getUin();
				mSKey = account.getLsKey();
			}
		}
	}

	/**
	 * Builds a new progress dialog on each submit and keeps only the latest one in mProgressDlg,
	 * which hideProgress dismisses.
	 */
	private void showProgress() {
		mProgressDlg = new HotelProgressDialog(this);
		mProgressDlg.setMessage(getString(R.string.feedback_adding));
		mProgressDlg.show();
	}

	private void hideProgress() {
		if (null != mProgressDlg && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	private View.OnClickListener onSubmitFeedbackClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			String content = mEditTextFeed.getText().toString();
			// Only null or zero-length text is rejected; whitespace-only text such as "  " is
			// still sent.
			if (TextUtils.isEmpty(content)) {
				showDialog(DIALOG_PLEASE_INPUT_FEEDBACK);
			} else {
				showProgress();

				String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/operate/feedback.fcg?";
				FeedBackBean feedbean = new FeedBackBean();
				feedbean.setContent(content);
				feedbean.setUin(mUin);
				feedbean.setSkey(mSKey);
				feedbean.setVersion(AppUpdateUtils.getLocalAppVer(FeedBackActivity.this).getVerName());
				// 重置dm
				mDataManager.reset();
				// The result arrives later in response, not here, so the progress dialog stays up
				// until onResponse or onError hides it.
				mDataManager.feedBackData(FeedBackActivity.this, url, feedbean, response);
			}
		}
	};

	private DataResponse<FeedBackResultBean> response = new DataResponse<FeedBackResultBean>() {

		public void onResponse(FeedBackResultBean feedbackResultBean, int filterCount, Object totalCount, Object startPos) {
			// Every result that reaches here closes the screen: a null bean or a non-zero ret
			// shows the failure toast, and ret 0 shows the success toast.
			hideProgress();

			if (feedbackResultBean == null) {
				Toast toast = Toast.makeText(FeedBackActivity.this, R.string.submit_feedback_fail, Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (feedbackResultBean.getRet() == 0) {
					Toast toast = Toast.makeText(FeedBackActivity.this, R.string.submit_feedback_success, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Toast toast = Toast.makeText(FeedBackActivity.this, R.string.submit_feedback_fail, Toast.LENGTH_SHORT);
					toast.show();
				}
			}

			finish();
		}

		public void onError(int errorCode, String errorText, Command<?> cmd, BaseManager mgr) {
			hideProgress();

			L.E(TAG, "feedBackData error, errorCode=" + errorCode + ", errorInfo=" + errorText);
			// 1001, 1003, 1004: network errors; 1000: no error
			if (errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST
					|| errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT
					|| errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
				// Network failures keep the activity open with the typed text, so the user can
				// submit again. Other non-success codes close it, and the success code does
				// nothing beyond hiding the progress dialog.
				Toast.makeText(FeedBackActivity.this, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
			} else if (errorCode != BaseManager.ErrorCode.CODE_SUCCESS) {
				Toast toast = Toast.makeText(FeedBackActivity.this, R.string.submit_feedback_fail, Toast.LENGTH_SHORT);
				toast.show();
				finish();
			}
		}
	};

	/**
	 * Called through showDialog; only DIALOG_PLEASE_INPUT_FEEDBACK is handled, and any other id
	 * returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_PLEASE_INPUT_FEEDBACK:
			AlertDialog.Builder pleaseInputDlgBuilder = new AlertDialog.Builder(this);
			pleaseInputDlgBuilder.setTitle(R.string.please_input_feedback);
			pleaseInputDlgBuilder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			// The prompt is not cancelable, so only the OK button closes it; its listener is empty
			// because the button's default dismissal is all that is needed.
			pleaseInputDlgBuilder.setCancelable(false);
			dialog = pleaseInputDlgBuilder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onStop() {
		if (mDataManager != null) {
			// Resets the data manager with true whenever the screen stops, not only when it
			// finishes.
			mDataManager.reset(true);
		}
		super.onStop();
	}

}
