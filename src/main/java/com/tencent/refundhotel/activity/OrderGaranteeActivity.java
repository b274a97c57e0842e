/*
 * Collects credit-card guarantee details for a hotel order, checks them, encrypts them and submits
 * the order. onCreate reads the order bean, the first-night fee and the currency code from the
 * launching intent, and attaches one shared click listener to the expiry selector, the
 * certificate-type selector and the booking button. Picking an expiry date updates validYear,
 * validMonthOfYear and cal. Picking a certificate type goes through SelectStringActivity and comes
 * back in onActivityResult. On booking, checkValid runs first; the fields are then joined with
 * '|', RSA-encrypted with a key read from assets, Base64- and URL-encoded into the order bean and
 * posted. The response callback either shows an error toast or opens OrderSuccessActivity and
 * finishes.
 */
package com.tencent.refundhotel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.OrderDetailBean;
import com.tencent.refundhotel.bean.OrderResultBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.utils.AppUtils;
import com.tencent.refundhotel.utils.CustomerDatePickerDialog;
import com.tencent.refundhotel.utils.RSAUtils;
import com.tencent.refundhotel.utils.encoder.BASE64Encoder;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;

public class OrderGaranteeActivity extends BaseActivity {

	public static final String TAG = "BookingRoomActivity";

	/**
	 * Intent extra key under which the launching screen passes a serializable OrderDetailBean;
	 * onCreate reads it, and the booking click stores the encrypted guarantee in it before
	 * posting.
	 */
	public static final String KEY_ORDER_BEAN = "order_bean";

	private DataManager mDataManager;
	private Context mContext;
	private OrderDetailBean orderDetailBean;
	private TextView mGaranteeDescription;
	private EditText mVisaCardNo, mVerificationCode, mVisaUserName;
	private TextView mValidPeriod;
	private View mSelectValidPeriod;
	private TextView mCertificateType;
	private View mSelectCertificateType;
	/**
	 * Position returned by the certificate-type picker. It stays 0 until a choice is made, becomes
	 * -1 if the result has no position extra, and is sent as the sixth field of the guarantee
	 * string.
	 */
	private int mSelectedCertificateTypeId = 0;
	private EditText mCertificateCardNo;
	private View mBooking;

	/**
	 * Filled from the logged-in account on each booking click. Both stay empty when there is no
	 * LoginManager or account.
	 */
	private String mUin = "";
	private String mSKey = "";

	/**
	 * Parallel arrays loaded from resources: the message at index i belongs to the error code at
	 * index i. onResponse uses them to explain a non-zero ret.
	 */
	private String[] mErrorCodes;
	private String[] mErrorMsgs;

	/**
	 * Card expiry chosen in the date picker. The month is zero-based as in Calendar, so both
	 * display and submission add 1. onCreate starts them at the current year and month.
	 */
	private int validYear = 0;
	private int validMonthOfYear = 0;

	private HotelProgressDialog mProgressDlg;
	
	/**
	 * Read from the launching intent. The fee is shown in the guarantee description, and the
	 * currency code only chooses the symbol placed before it.
	 */
	private String mFirstNightFee;
	private String mCurrencyCode;
	
	private static final String PUBLIC_KEY_FILE = "public_key.pem";

	/**
	 * Starting date for the expiry picker. onDateSet writes the chosen year and month back into
	 * it, so reopening the picker starts from the last choice.
	 */
	private Calendar cal = Calendar.getInstance();

	/** Callback received when a new value has been set in a DatePicker. */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			validYear = year;
			validMonthOfYear = monthOfYear;
			// The shown month is 1-based, so monthOfYear 0 is displayed as 1. The picked day is
			// ignored.
			mValidPeriod.setText(getString(R.string.year_month, validYear, validMonthOfYear + 1));
			cal.set(Calendar.YEAR, validYear);
			cal.set(Calendar.MONTH, validMonthOfYear);
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			if (view.getId() == R.id.ht_select_certificate_type) {
				Intent intent = new Intent(OrderGaranteeActivity.this, SelectStringActivity.class);
				intent.putExtra("activity_title", R.string.certificate_type);
				intent.putExtra("list_array_id", R.array.certificate_type);
				// The chosen position and caption come back in onActivityResult under this request
				// code.
				startActivityForResult(intent, REQ_SELECT_CERTIFICATE_TYPE_RESULT);
			} else if (view.getId() == R.id.ht_select_valid_period) {
				// The dialog opens at the year, month and day held in cal; only the year and month
				// are read back.
				Dialog dialog = new CustomerDatePickerDialog(mContext, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DAY_OF_MONTH));
				dialog.show();
				// The picker is found by a depth-first search of the dialog's view tree. If none
				// is found, the day column stays visible.
				DatePicker dp = findDatePicker((ViewGroup) (dialog.getWindow().getDecorView()));
				if (dp != null) {
					// hide the day column so only year and month can be picked
					try {
						((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
					} catch (Exception e) {
					   L.E(TAG, "modify DatePicker error, exception=" + e.getMessage());
					}
				}
			} else if (view.getId() == R.id.ht_booking) {
				try {
					if (checkValid()) {
						LoginManager loginManager = LoginManager.getInstance();
						if (loginManager != null) {
							WtAccount account = loginManager.getAccount();
							if (account != null) {
								mUin = account.getUin();
								mSKey = account.getLsKey();
							}
						}

						// Keeps the last two digits of the year; for example, 2025 becomes "25".
						// This relies on the year having four digits.
						String strValidYear = "" + validYear;
						strValidYear = strValidYear.substring(2);

						// Month made 1-based and zero-padded: monthOfYear 2 gives "03", and 11
						// gives "12".
						String strValidMonth = "" + (validMonthOfYear + 1);
						if (strValidMonth.length() < 2) {
							strValidMonth = "0" + strValidMonth;
						}

						// warning, visa card no, verification code, visa user name, cert card no
						// may be decoded incorrectly on hotel service (because may contain |)

						String danbao = mVisaCardNo.getText() + "|" + strValidYear + "|" + strValidMonth + "|" + mVerificationCode.getText() + "|"
								+ mVisaUserName.getText() + "|" + mSelectedCertificateTypeId + "|" + mCertificateCardNo.getText() + "|o"
								+ mUin;
						
						// With PKCS1 padding the payload must fit in the key's modulus length
						// minus 11 bytes. A longer payload makes doFinal throw, which lands in the
						// catch below, sends nothing and shows the booking error.
						Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); 
						// The public key is read from the assets file again on each booking click;
						// a missing or unreadable file is reported through the catch below.
						PublicKey key = RSAUtils.getPublicKeyFromFile(getResources().getAssets().open(PUBLIC_KEY_FILE));   
						cipher.init(Cipher.ENCRYPT_MODE, key);
						
						// The guarantee string holds, in order: card number, two-digit year,
						// two-digit month, verification code, holder name, certificate type id,
						// certificate number, and finally "o" followed by the uin, all separated
						// by '|'. It is encoded as UTF-8 before encryption.
						byte[] plainText = danbao.getBytes("utf-8");
						byte[] enBytes = cipher.doFinal(plainText);
			            BASE64Encoder base64Encoder = new BASE64Encoder();
			            String encryText = base64Encoder.encode(enBytes);
			            
						// The Base64 ciphertext can contain '+', '/' and '=', so it is URL-encoded
						// before it is stored in the bean.
						orderDetailBean.setDanBao(URLEncoder.encode(encryText));

						String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/order/create.fcg?";
						// The uin and skey from the account are appended as query parameters to
						// the order-creation URL.
						url += "uin=" + mUin;
						url += "&skey=" + mSKey;

						// The progress dialog shown here is closed by hideProgress in both
						// response callbacks.
						showProgress();
						mDataManager.reset();
						mDataManager.postOrderDetailData(mContext, url, mUin, orderDetailBean, response);

					}
				} catch (Exception e) {
					// Any failure in reading the key, encrypting or posting is logged and shown as
					// the booking error.
					Log.e(TAG, "decrypt error, message=" + e.getMessage());
					e.printStackTrace();
					Toast.makeText(mContext, R.string.booking_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Receives the create-order result. Both callbacks close the progress dialog before doing
	 * anything else.
	 */
	private DataResponse<OrderResultBean> response = new DataResponse<OrderResultBean>() {
		public void onError(int errorCode, String errorInfo, Command<?> cmd, BaseManager manager) {
			hideProgress();
			L.E(TAG, "postOrderDetailData error, errorCode=" + errorCode + ", errorInfo=" + errorInfo);
			// Unknown-host, timeout and connect failures get the network tip. CODE_SUCCESS
			// arriving here shows nothing. Every other code shows the generic booking error.
			if (errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST
					|| errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT
					|| errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
				Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
			} else if (errorCode == BaseManager.ErrorCode.CODE_SUCCESS) {

			} else {
				Toast.makeText(mContext, R.string.booking_error, Toast.LENGTH_SHORT).show();
			}
		}

		public void onResponse(OrderResultBean orderResult, int code, Object extra1, Object extra2) {
			hideProgress();

			if (orderResult == null) {
				Toast.makeText(mContext, R.string.booking_error, Toast.LENGTH_SHORT).show();
				return;
			}

			// A non-zero ret means the order was refused. The message starts as the generic
			// booking error. If ret matches an entry in mErrorCodes, a comma and that entry's
			// message are appended. For -650, the server's own msg is appended instead; for
			// example, ret -650 with msg "x" shows the error text, a comma, then "x".
			if (orderResult.getRet() != 0) {
				Log.w(TAG, "order error, exception=" + orderResult.getMsg());

				String strRet = orderResult.getRet() + "";

				String strErrorMsg = getString(R.string.booking_error);
				int iSize = mErrorCodes.length;
				// The loop does not stop at a match, so if a code is listed twice, the last
				// matching entry decides the message.
				for (int i = 0; i < iSize; i++) {
					if (strRet.equals(mErrorCodes[i])) {
						if (!mErrorCodes[i].equals("-650")) {
							strErrorMsg = getString(R.string.booking_error) + ",";
							strErrorMsg += mErrorMsgs[i];
						} else {
							strErrorMsg = orderResult.getMsg();
							strErrorMsg = getString(R.string.booking_error) + ",";
							strErrorMsg += orderResult.getMsg();
						}
					}
				}

				Toast.makeText(mContext, strErrorMsg, Toast.LENGTH_SHORT).show();
				return;
			}

			// On success, the order id and the fanli value are passed on. getFanli is divided by
			// 100 and sent as a String; for example, 1250 becomes "12.5".
			Intent intent = new Intent(OrderGaranteeActivity.this, OrderSuccessActivity.class);
			intent.putExtra(OrderSuccessActivity.KEY_ORDER_BEAN, orderResult.getOrderIDForQQ());
			double dFanli = orderDetailBean.getFanli() / 100.0;
			intent.putExtra(OrderSuccessActivity.KEY_ORDER_FANLI, dFanli + "");

			startActivity(intent);

			// finish removes this screen, so the success screen does not lead back to the card
			// form.
			finish();

		}
	};

	/**
	 * Request code for the certificate-type picker, matched in onActivityResult.
	 */
	public static final int REQ_SELECT_CERTIFICATE_TYPE_RESULT = 6001;

	/**
	 * Dialog id passed to showDialog by checkValid; onCreateDialog builds the matching alert.
	 */
	public static final int DIALOG_INVALID_CUSTOMER_NAME = 6004;

	/**
	 * Checks the fields in a fixed order and stops at the first problem, focusing that field and
	 * showing a tip, or the invalid-name dialog for a name with special characters. Returns true
	 * only when every check passes. The verification code must be exactly 3 characters, and the
	 * certificate type stays empty until one is picked.
	 */
	private boolean checkValid() {
		boolean bRet = false;

		if (TextUtils.isEmpty(mVisaCardNo.getText())) {
			mVisaCardNo.requestFocus();
			Toast.makeText(mContext, R.string.visa_card_no_is_blank_tip, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mVerificationCode.getText())) {
			mVerificationCode.requestFocus();
			Toast.makeText(mContext, R.string.verification_code_is_blank_tip, Toast.LENGTH_SHORT).show();
		} else if (mVerificationCode.getText().length() != 3) {
			mVerificationCode.requestFocus();
			Toast.makeText(mContext, R.string.verification_code_length_invalid_tip, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mVisaUserName.getText())) {
			mVisaUserName.requestFocus();
			Toast.makeText(mContext, R.string.visa_user_name_is_blank_tip, Toast.LENGTH_SHORT).show();
		} else if (AppUtils.containSpecialChar(mVisaUserName.getText().toString())) {
			mVisaUserName.requestFocus();
			showDialog(DIALOG_INVALID_CUSTOMER_NAME);
		} else if (TextUtils.isEmpty(mValidPeriod.getText())) {
			mValidPeriod.requestFocus();
			Toast.makeText(mContext, R.string.valid_period_is_blank_tip, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mCertificateType.getText())) {
			mCertificateType.requestFocus();
			Toast.makeText(mContext, R.string.certificate_type_is_blank_tip, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mCertificateCardNo.getText())) {
			mCertificateCardNo.requestFocus();
			Toast.makeText(mContext, R.string.certificate_card_no_is_blank_tip, Toast.LENGTH_SHORT).show();
		} else {
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Creates a new dialog on each call; the field keeps only the latest one, which hideProgress
	 * closes.
	 */
	private void showProgress() {
		mProgressDlg = new HotelProgressDialog(mContext);
		mProgressDlg.setMessage(getString(R.string.order_submiting));
		mProgressDlg.show();
	}

	/**
	 * Does nothing if no dialog was ever created or the latest one is already closed.
	 */
	private void hideProgress() {
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	/**
	 * Depth-first search that returns the first DatePicker found, or null when the group is null
	 * or contains none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		DatePicker rtnValue = null;

		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					rtnValue = (DatePicker) child;
					break;
				} else if (child instanceof ViewGroup) {
					rtnValue = findDatePicker((ViewGroup) child);
					if (rtnValue != null) {
						break;
					}
				}
			}
		}

		return rtnValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ht_layout_order_garantee);
		
		superInit(getString(R.string.order_garantee));

		mContext = this;

		mDataManager = DataManagerHelper.createDataManager(getApplicationContext());

		mGaranteeDescription = (TextView)findViewById(R.id.order_garantee_description);
		mVisaCardNo = (EditText) findViewById(R.id.ht_visa_card_no_value);
		mVerificationCode = (EditText) findViewById(R.id.ht_verification_code_value);
		mVisaUserName = (EditText) findViewById(R.id.ht_visa_user_name_value);
		mValidPeriod = (TextView) findViewById(R.id.ht_valid_period_value);
		mSelectValidPeriod = findViewById(R.id.ht_select_valid_period);
		mSelectValidPeriod.setOnClickListener(onClickListener);
		mCertificateType = (TextView) findViewById(R.id.ht_certificate_type_value);
		mSelectCertificateType = findViewById(R.id.ht_select_certificate_type);
		mSelectCertificateType.setOnClickListener(onClickListener);
		mCertificateCardNo = (EditText) findViewById(R.id.htcertificate_card_no_value);
		mBooking = findViewById(R.id.ht_booking);
		mBooking.setOnClickListener(onClickListener);

		mErrorCodes = getResources().getStringArray(R.array.submit_error_code);
		mErrorMsgs = getResources().getStringArray(R.array.submit_error_msg);
		
		String strDollar = "";
		
		Intent intent = getIntent();
		if (intent != null) {
			orderDetailBean = (OrderDetailBean) intent.getSerializableExtra(KEY_ORDER_BEAN);
			mFirstNightFee = intent.getStringExtra("first_night_fee");
			mCurrencyCode = intent.getStringExtra("currency_code");
			
			// MOP and HKD get their own symbols; any other code, or a missing one, uses the
			// default symbol.
			if ("MOP".equals(mCurrencyCode)) {
				strDollar = getString(R.string.dollar_mop);
			} else if ("HKD".equals(mCurrencyCode)) {
				strDollar = getString(R.string.dollar_hkd);
			} else {
				strDollar = getString(R.string.dollar);
			}
			
		}
        
		// The first-night fee is shown in orange, in parentheses after the description text,
		// prefixed by the chosen currency symbol.
		mGaranteeDescription.setText(Html.fromHtml(getString(R.string.credit_card_garantee_description) + "<font color=#FF6600" + ">(" + strDollar + mFirstNightFee + ")" + "</font> "));
		// Expiry defaults to the current year and month, so the valid-period field already has
		// text when the form first appears.
		validYear = cal.get(Calendar.YEAR);
		validMonthOfYear = cal.get(Calendar.MONTH);
		mValidPeriod.setText(getString(R.string.year_month, validYear, validMonthOfYear + 1));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(TAG, "onActivityResult");

		switch (requestCode) {
		case REQ_SELECT_CERTIFICATE_TYPE_RESULT:
			// Only RESULT_OK applies the choice; a cancelled picker keeps the previous type and
			// its caption.
			if (resultCode == Activity.RESULT_OK) {
				mSelectedCertificateTypeId = data.getIntExtra("selected_position", -1);
				String strCaption = data.getStringExtra("selected_caption");
				mCertificateType.setText(strCaption);
			}
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_INVALID_CUSTOMER_NAME:
			// Non-cancelable alert whose OK button only closes it. The user then corrects the
			// focused name field.
			dialog = (new AlertDialog.Builder(this)).setTitle(R.string.invalid_visa_user_name).setPositiveButton(R.string.alert_dialog_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).setCancelable(false).create();
			break;
		}

		return dialog;
	}
}
