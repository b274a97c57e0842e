/*
 * Compound login form that collects an account, a password and, when the server asks for one, a
 * picture verify code, and runs the login through a WtloginHelper subclass whose callbacks handle
 * each outcome. init must be called after construction: it wires the LoginManager's listener and
 * helper and restores the saved checkbox settings. When a password signature is stored, init also
 * puts placeholder text in the password field and sets isAutoSavedAccount, so the next login sends
 * the stored signature instead of the typed text. A login click validates the input, shows a
 * progress dialog and starts either a password login or a verify-code check. The callbacks then
 * build a WtAccount on success, show the verify picture when one is demanded, or show an error,
 * and in most branches dismiss the dialog.
 */
package com.tencent.refundhotel.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.LoginPreference;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.ByteCoder;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.R;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginSimpleInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.util;

public class LoginView extends LinearLayout {

	private Context mContext;

	/**
	 * Set by showVerifyView and cleared by hideVerifyView. It decides whether a login click, and
	 * checkInput, work in password mode or verify-code mode.
	 */
	private boolean isNeedVerifyCode = false;
	private WtloginHelperAsync mLoginhelper;
	private ProgressDialog mLoginProgressDialog;
	/**
	 * Account that the LoginManager returns in init; it may be null.
	 */
	private WtAccount mSavedAccount;
	/**
	 * True only while the password field still holds the placeholder from init. The text watchers
	 * clear it on any edit, so a newly typed password is sent instead of the stored signature.
	 */
	private boolean isAutoSavedAccount = false;

	private LoginManager.LoginListener mLoginListener;
	private static final String TAG = "elife.login.view";

	/**
	 * Trimmed copies of the field texts, refreshed by checkInput on each login click. The
	 * callbacks read mQQStr later to fetch that account's verify picture.
	 */
	private String mQQStr;
	private String mPwdStr;
	private String mVerifyCodeStr;

	// os view
	private AutoCompleteTextView mAccountEdit;
	private EditText mPwdEdit;
	private EditText mVerifyCodeEdit;
	private ImageView mVerifyImg;
	private CheckBox mAutoLoginChk;
	private CheckBox mSavePwdChk;
	private Button mBtLogin;

	public LoginView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Must run before the view is used, because it creates mLoginhelper, which the click listeners
	 * and the callbacks dereference. The view reports to the listener the manager returns, not
	 * directly to userLoginListener.
	 */
	public void init(LoginManager.LoginListener userLoginListener,
			LoginManager loginManager, boolean showChk) {
		loginManager.setUserListener(userLoginListener);
		mLoginListener = loginManager.getManagerListener();
		mSavedAccount = loginManager.getSavedAccount();
		mLoginhelper = new WtloginHelperAsync();
		loginManager.initWtLoginHelper(mLoginhelper);

		boolean isAutoLogin = LoginPreference.getInstance()
				.getAutoLoginSetting();
		boolean isSavePwd = LoginPreference.getInstance().getSavePwdSetting();
		mAutoLoginChk.setChecked(isAutoLogin);
		mSavePwdChk.setChecked(isSavePwd);

		if (mSavedAccount != null) {
			String uin = mSavedAccount.getUin();
			mAccountEdit.setText(uin);
			// If password saving is off or no signature is stored, the field starts empty.
			// Otherwise the account text is used as placeholder text, so checkInput's non-empty
			// password test passes and the stored signature is used on login.
			if (!isSavePwd || TextUtils.isEmpty(mSavedAccount.getPwdSig())) {
				clearPwdEdit();
			} else {
				// 占位文本，登录时使用保存的密码签名
				mPwdEdit.setText(uin);
				mPwdEdit.setSelection(uin.length());
				isAutoSavedAccount = true;
			}
		}
		// When the checkboxes are hidden, both settings are forced on, and every login click then
		// stores both as true.
		if (!showChk) {
			mAutoLoginChk.setChecked(true);
			mSavePwdChk.setChecked(true);
			mAutoLoginChk.setVisibility(View.GONE);
			mSavePwdChk.setVisibility(View.GONE);
		}
		// Listeners are attached last so that the setText and setChecked calls above do not
		// trigger them. Otherwise the placeholder text would clear isAutoSavedAccount at once.
		initListener();
	}

	/**
	 * Called from both constructors. Inflating into this view attaches the layout as children, so
	 * the findViewById lookups search it. Save-password starts checked until init applies the
	 * stored setting.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.view_loginview, this);
		mAccountEdit = (AutoCompleteTextView) findViewById(R.id.qq);
		mPwdEdit = (EditText) findViewById(R.id.pwd);
		mPwdEdit.setFocusable(true);
		mAccountEdit.setFocusable(true);
		mVerifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		mVerifyImg = (ImageView) findViewById(R.id.verify_code_img);
		mAutoLoginChk = (CheckBox) findViewById(R.id.auto_login_chk);
		mSavePwdChk = (CheckBox) findViewById(R.id.save_pwd_chk);
		mSavePwdChk.setChecked(true);
		mBtLogin = (Button) findViewById(R.id.btn_login);
	}

	private void initListener() {
		mBtLogin.setOnClickListener(mOnLoginClickListener);
		mVerifyImg.setOnClickListener(mOnRefreshVerifyImg);
		// Any edit to the password, including clearing it, ends saved-signature mode.
		mPwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isAutoSavedAccount) {
					isAutoSavedAccount = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Editing the account while the placeholder is shown also empties the password field,
		// because the placeholder stood for the old account's signature.
		mAccountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isAutoSavedAccount) {
					isAutoSavedAccount = false;
					mPwdEdit.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The two boxes stay consistent: checking auto-login checks save-password, and unchecking
		// save-password unchecks auto-login. Each change cascades once into the other listener,
		// which then has nothing to do.
		mAutoLoginChk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mSavePwdChk.setChecked(true);
						}
					}
				});
		mSavePwdChk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							mAutoLoginChk.setChecked(false);
						}
					}
				});
	}

	// 使用保存的密码签名登陆
	private int LoginUseSavedPwdSig(final String accountName, String pwdSig) {
		// The hex signature is converted back to bytes and copied into a new WUserSigInfo, then
		// sent with an empty password string. The helper's return code is passed back to the
		// caller.
		WUserSigInfo userSigInfo = new WUserSigInfo();
		byte[] pwdSigBytes = ByteCoder.hexStringToByte(pwdSig);
		userSigInfo._userPasswdSig = new byte[pwdSigBytes.length];
		System.arraycopy(pwdSigBytes, 0, userSigInfo._userPasswdSig, 0,
				pwdSigBytes.length);
		// 获取AppId
		long appId = LoginManager.getInstance().getAppId();
		// A zero appId counts as not configured and stops the login with an unchecked exception.
		if (appId == 0) {
			throw new RuntimeException("must init LoginManager with a appId");
		}
		return mLoginhelper.GetStWithPasswd(accountName, appId,
				"", userSigInfo, 0);
	}

	// --------------------------------------------------------- click listener

	private OnClickListener mOnRefreshVerifyImg = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mLoginhelper.RefreshPictureData("", 0);
		}
	};

	private OnClickListener mOnLoginClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The checkbox choices are stored before validation, so they persist even when
			// checkInput rejects the input.
			LoginPreference.getInstance().saveAutoLoginSetting(
					mAutoLoginChk.isChecked());
			LoginPreference.getInstance().saveSavePwdSetting(
					mSavePwdChk.isChecked());
			if (!checkInput()) {
				return;
			}

			// Used by the typed-password and verify-code calls; the saved-signature path builds
			// its own.
			WUserSigInfo userSigInfo = new WUserSigInfo();
			// Example in password mode: with isAutoSavedAccount true and a stored signature, the
			// placeholder text is ignored and LoginUseSavedPwdSig sends the signature. Otherwise
			// the trimmed typed password goes to the helper.
			if (!isNeedVerifyCode) {
				L.E(TAG, "GetStWithPasswd:" + mQQStr);
				showProgressDialog();
				String pwdSig = "";
				if (mSavedAccount != null) {
					pwdSig = mSavedAccount.getPwdSig();
				}
				L.E(TAG, "isAutoSavedAccount:" + isAutoSavedAccount + " "
						+ mQQStr);
				if (isAutoSavedAccount && !TextUtils.isEmpty(pwdSig)) {
					LoginUseSavedPwdSig(mQQStr, pwdSig);
					L.E(TAG, "GetStWithPasswd use saved password");
				} else {
					long appId = LoginManager.getInstance().getAppId();
					if (appId == 0) {
						throw new RuntimeException(
								"must init LoginManager with a appId");
					}
					mLoginhelper.GetStWithPasswd(mQQStr, appId,
							mPwdStr, userSigInfo, 0);
				}
			} else {
				// In verify mode the click sends only the typed code, as bytes, for the account.
				// The password is not sent again.
				showProgressDialog();
				L.E(TAG, "CheckPictureAndGetSt");
				mLoginhelper.CheckPictureAndGetSt(mQQStr,
						mVerifyCodeStr.getBytes(), userSigInfo, 0);
			}
		}
	};

	/**
	 * Handles the helper's results. The two login callbacks use identical outcome handling, so
	 * keep them in step when changing either one.
	 */
	private class WtloginHelperAsync extends WtloginHelper {
		@Override
		public void OnGetStWithPasswd(String uin, long dwAppid,
				String userPasswd, WUserSigInfo userSigInfo, int ret) {
			L.E(TAG, "OnGetStWithPasswd:" + ret + " "
					+ mLoginhelper.GetLastErrMsg());
			// On success, the basic user info supplies the nickname. The signature kept for later
			// comes from this reply, unless the login used the stored signature, which is then
			// carried over unchanged.
			if (ret == util.S_SUCCESS) {
				WloginSimpleInfo userSimInfo = new WloginSimpleInfo();
				GetBasicUserInfo(uin, userSimInfo); // 换取基本用户信息，如头像和nickname

				WtAccount account = new WtAccount();
				account.setUin(uin);
				// 使用本次登录返回的密码签名
				if (!isAutoSavedAccount) {
					String pwdSig = ByteCoder.bytesToHexString(userSigInfo._userPasswdSig);
					account.setPwdSig(pwdSig);
				} else {
					// 用户单击自动登陆按钮 或 使用保存的用户名
					account.setPwdSig(mSavedAccount.getPwdSig());
				}
				// The nickname and lsKey bytes become strings using the platform default charset.
				account.setNickName(new String(userSimInfo._nick));
				account.setLsKey(new String(userSigInfo._lsKey));
				if (mLoginListener != null)
					mLoginListener.onLoginSuccess(account);
			} else if (ret == util.S_GET_IMAGE) {
				// A picture challenge switches the form to verify mode. A null picture only
				// dismisses the dialog and returns, without changing mode.
				byte[] image_buf = mLoginhelper.GetPictureData(mQQStr);
				if (image_buf == null) {
					hideProgressDialog();
					return;
				}
				Bitmap bm = BitmapFactory.decodeByteArray(image_buf, 0,
						image_buf.length);
				mVerifyImg.setImageBitmap(bm);
				showVerifyView();
				showToast(R.string.input_verify_code_tips);
			} else if (ret == util.E_RESOLVE_ADDR || ret == util.E_NO_RET) {
				// Address-resolution and no-reply results only show a message. The form, the
				// password and the listener are left untouched, so the user can retry.
				showToast(R.string.network_error_tips);
			} else {
				// Other failures get a specific message for a wrong password, otherwise the
				// helper's last error text or a generic message. The form then returns to password
				// mode with an empty password, and the listener receives onLoginFailed with an
				// empty reason.
				if (ret == util.S_PWD_WRONG) {
					showToast(R.string.pwd_err_tips);
				} else {
					String errorInfo = GetLastErrMsg();
					if (!TextUtils.isEmpty(errorInfo)) {
						showToast(errorInfo);
					} else {
						showToast(R.string.unkonw_err_tips);
					}
				}
				hideVerifyView();
				clearPwdEdit();
				if (mLoginListener != null) {
					mLoginListener.onLoginFailed("");
				}
			}
			// Every branch reaches this dismissal except the null-picture return, which dismisses
			// the dialog itself.
			hideProgressDialog();
		}

		/**
		 * Nothing in this view requests a login without a password, so this result is ignored.
		 */
		@Override
		public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid,
				long dwDstAppid, WUserSigInfo userSigInfo, int ret) {
		}

		@Override
		public void OnCheckPictureAndGetSt(String uin, byte[] userInput,
				WUserSigInfo userSigInfo, int ret) {
			// Same outcome handling as OnGetStWithPasswd, entered after a verify code was sent.
			L.E(TAG, "OnCheckPictureAndGetSt:" + ret + " "
					+ mLoginhelper.GetLastErrMsg());
			if (ret == util.S_SUCCESS) {
				WloginSimpleInfo userSimInfo = new WloginSimpleInfo();
				GetBasicUserInfo(uin, userSimInfo); // 换取基本用户信息，如头像和nickname
				WtAccount account = new WtAccount();
				account.setUin(uin);
				// 使用本次登录返回的密码签名
				if (!isAutoSavedAccount) {
					String pwdSig = ByteCoder.bytesToHexString(userSigInfo._userPasswdSig);
					account.setPwdSig(pwdSig);
				} else {
					// 用户单击自动登陆按钮 或 使用保存的用户名
					account.setPwdSig(mSavedAccount.getPwdSig());
				}
				account.setNickName(new String(userSimInfo._nick));
				account.setLsKey(new String(userSigInfo._lsKey));

				if (mLoginListener != null) {
					mLoginListener.onLoginSuccess(account);
				}
			} else if (ret == util.S_GET_IMAGE) {
				// A further picture challenge replaces the image, and showVerifyView empties the
				// code field for a new try.
				byte[] image_buf = mLoginhelper.GetPictureData(mQQStr);
				if (image_buf == null) {
					hideProgressDialog();
					return;
				}
				Bitmap bm = BitmapFactory.decodeByteArray(image_buf, 0,
						image_buf.length);
				mVerifyImg.setImageBitmap(bm);
				showVerifyView();
				showToast(R.string.input_verify_code_tips);
			} else if (ret == util.E_RESOLVE_ADDR || ret == util.E_NO_RET) {
				showToast(R.string.network_error_tips);
			} else {
				if (ret == util.S_PWD_WRONG) {
					showToast(R.string.pwd_err_tips);
				} else {
					String errorInfo = GetLastErrMsg();
					if (!TextUtils.isEmpty(errorInfo)) {
						showToast(errorInfo);
					} else {
						showToast(R.string.unkonw_err_tips);
					}
				}
				hideVerifyView();
				clearPwdEdit();
				if (mLoginListener != null) {
					mLoginListener.onLoginFailed("");
				}
			}
			hideProgressDialog();
		}

		@Override
		public void OnRefreshPictureData(String userAccount,
				byte[] pictureData, int ret) {
			// The picture is fetched for mQQStr, which is the account from the last login click. A
			// failed refresh only shows the helper's error text, and only when there is some.
			if (ret == util.S_SUCCESS) {
				byte[] image_buf = mLoginhelper.GetPictureData(mQQStr);
				Bitmap bm = BitmapFactory.decodeByteArray(image_buf, 0,
						image_buf.length);
				mVerifyImg.setImageBitmap(bm);
				showVerifyView();
			} else {
				String errorInfo = GetLastErrMsg();
				if (!TextUtils.isEmpty(errorInfo)) {
					showToast(errorInfo);
				}
			}
		}

		/**
		 * Any exception from the helper resets the form to password mode with an empty password
		 * and closes the dialog. The login listener is not told.
		 */
		@Override
		public void OnException(Exception e) {
			L.E(TAG, "OnException:" + e.toString());
			e.printStackTrace();
			hideVerifyView();
			clearPwdEdit();
			showToast(R.string.unkonw_err_tips);
			hideProgressDialog();
		}
	}

	// =====================================Util Method
	private void showProgressDialog() {
		// Each call creates a new dialog and replaces the stored reference, so hideProgressDialog
		// dismisses only the most recent one.
		String tips = getResources().getString(R.string.loging_tips);
		mLoginProgressDialog = new ProgressDialog(mContext);
		mLoginProgressDialog.setMessage(tips);
		mLoginProgressDialog.setIndeterminate(true);
		mLoginProgressDialog.setCanceledOnTouchOutside(false);
		mLoginProgressDialog.show();
	}

	private void hideProgressDialog() {
		// The null check lets this run again after the dialog is already gone.
		if (mLoginProgressDialog != null) {
			mLoginProgressDialog.dismiss();
			mLoginProgressDialog = null;
		}
	}

	/**
	 * Checks run in order and report only the first problem: empty account, then empty password,
	 * then an empty code in verify mode. Values are trimmed first, so a field holding only spaces
	 * counts as empty.
	 */
	private boolean checkInput() {
		boolean ret = true;
		mQQStr = mAccountEdit.getText().toString().trim();
		mPwdStr = mPwdEdit.getText().toString().trim();
		mVerifyCodeStr = mVerifyCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mQQStr)) {
			ret = false;
			showToast(R.string.input_qq_tips);
		} else if (TextUtils.isEmpty(mPwdStr)) {
			ret = false;
			showToast(R.string.input_pwd_tips);
		} else {
			if (isNeedVerifyCode) {
				if (TextUtils.isEmpty(mVerifyCodeStr)) {
					ret = false;
					showToast(R.string.input_verify_code_tips);
				}
			}
		}
		return ret;
	}
	
	 /**
	  * Emptying the field also fires the password watcher, which ends saved-signature mode.
	  */
	 private void clearPwdEdit(){
		 mPwdEdit.setText("");
		 mPwdEdit.requestFocus();
	 }
	 
	 /**
	  * Locks the account and password fields while a code is entered, clears any old code and
	  * moves focus to the code field.
	  */
	 private void showVerifyView(){
		 L.E(TAG, "showVerifyView");
		 isNeedVerifyCode = true;
		 mVerifyCodeEdit.setVisibility(View.VISIBLE);
		 mVerifyCodeEdit.setText("");
		 mVerifyImg.setVisibility(View.VISIBLE);
		 mAccountEdit.setEnabled(false);
		 mPwdEdit.setEnabled(false);
		 mVerifyCodeEdit.requestFocus();
	 }
	 
	 /**
	  * Reverses showVerifyView and gives focus back to the account field.
	  */
	 private void hideVerifyView(){
		 L.E(TAG, "hideVerifyView");
		 isNeedVerifyCode = false;
		 mVerifyCodeEdit.setVisibility(View.GONE);
		 mVerifyImg.setVisibility(View.GONE);
		 mAccountEdit.setEnabled(true);
		 mPwdEdit.setEnabled(true);
		 mAccountEdit.requestFocus();
	 }
	
	private void showToast(String info) {
		Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
	}
	
	private void showToast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

}
