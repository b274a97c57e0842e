/*
 * Holds the app's single login state (the current account, a logged-in flag and an in-progress
 * flag) and keeps it in step with a saved account in LoginPreference and with app-wide broadcasts.
 * init must run first: it stores the context and app id and derives the broadcast action names,
 * and autoLogin throws while the app id is 0. autoLogin restores a session from the saved account
 * through WtloginHelper. The internal listener applies the outcome of an interactive login. Both
 * paths save the account and broadcast success, and logout clears state and broadcasts the logout
 * action.
 */
package com.tencent.elife.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.elife.utils.AppUtils;
import com.tencent.elife.utils.ByteCoder;
import com.tencent.elife.utils.L;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginSimpleInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.util;

public class LoginManager {
	private static final String TAG = "elife.login.manager";
	
	private LoginListener mUserLoginListener;
	private WtAccount mAccount;
	/**
	 * isLogined and mAccount are only changed together under this instance's lock; isLoging is
	 * volatile because isLoging() reads it without the lock.
	 */
	private boolean isLogined = false;
	private volatile boolean isLoging = false;
	private Context mContext = null;

	/**
	 * Filled by init from the package name, e.g. package "com.example.app" gives
	 * "com.example.app.LOGIN.ACTION"; they stay empty until then.
	 */
	private String mLoginAction = "";
	private String mLogoutAction = "";
	private long mAppId = 0;
	
	private static LoginManager mInstance;
	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (null == mInstance) {
			mInstance = new LoginManager();
		}
		return mInstance;
	}
	
	/**
	 * Only the first call has any effect: once mContext is set, later calls with another context
	 * or app id are ignored. LoginPreference is initialised here and must be ready before accounts
	 * are read or saved.
	 */
	public void init(Context context, long appId) {
		if(null == mContext) {
			mContext = context;
			mAppId = appId;
			isLogined = false;
			isLoging = false;
			
			String pkgName = context.getPackageName();
			mLoginAction = pkgName + ".LOGIN.ACTION";
			mLogoutAction = pkgName + ".LOGOUT.ACTION";
			L.D(TAG, "LoginManager init:" + mAppId + " " + mLoginAction + " " + mLogoutAction);
			
			LoginPreference.getInstance().init(mContext);
		}
	}
	
	public String getLoginAction() {
		return mLoginAction;
	}
	
	public String getLogoutAction() {
		return mLogoutAction;
	}
	
	public long getAppId() {
		return mAppId;
	}

	public synchronized boolean isLogined() {
		return isLogined;
	}
	
	public boolean isLoging() {
		return isLoging;
	}

	/**
	 * The saved account is left in place, so autoLogin can still restore it; the broadcast is sent
	 * after the lock is released.
	 */
	public void logout() {
		synchronized (this) {
			isLogined = false;
			mAccount = null;
		}
		sendLogoutBroadcast();
	}
	

	public synchronized WtAccount getAccount() {
		return mAccount;
	}
	
	/**
	 * Login code should report to this listener rather than the user's, so that state, storage and
	 * the broadcast are updated before the user listener is called.
	 */
	public LoginListener getManagerListener() {
		return mLoginListener;
	}
	
	public void setUserListener(LoginListener userListener) {
		mUserLoginListener = userListener;
	}
	
	/**
	 * Runs on the calling thread and returns true only after the ticket request succeeds and basic
	 * user info is found. A missing saved account, a failed request or any exception returns
	 * false, and isLoging is reset on every exit. The user listener is never called from this
	 * path.
	 */
	public boolean autoLogin() {
		L.D(TAG, "autoLogin");
		if(mAppId == 0) {
			throw new RuntimeException("must init LoginManager with a appId");
		}
		long t1 = System.currentTimeMillis();
		boolean result = false;
		isLoging = true;
		WtAccount savedAccount = getSavedAccount();
		if(savedAccount == null) {
			isLoging = false;
			return result;
		}
		try {
			WtloginHelper helper = new WtloginHelper();
			initWtLoginHelper(helper);
			L.D(TAG, "after initWtLoginHelper");

			WUserSigInfo userSigInfo = new WUserSigInfo();
			// The stored password signature is a string; it is decoded to bytes and copied into
			// the request's password-signature field.
			byte[] pwdSigBytes = ByteCoder.hexStringToByte(savedAccount.getPwdSig());
			userSigInfo._userPasswdSig = new byte[pwdSigBytes.length];
			System.arraycopy(pwdSigBytes, 0, userSigInfo._userPasswdSig, 0, pwdSigBytes.length);
			
			int iRet = helper.GetStWithPasswd(savedAccount.getUin(), mAppId, "", userSigInfo, 1);
			L.D(TAG, "autoLogin,ret:"+iRet);
			if (iRet == util.S_SUCCESS) {
				WloginSimpleInfo userSimInfo = new WloginSimpleInfo();
				boolean bRet = helper.GetBasicUserInfo(savedAccount.getUin(), userSimInfo);
				L.D(TAG, "autoLogin GetBasicUserInfo,bRet:"+bRet);
				if(bRet) {
					synchronized (this) {
						mAccount = new WtAccount();
						mAccount.setUin(savedAccount.getUin());
						mAccount.setPwdSig(savedAccount.getPwdSig());
						mAccount.setNickName(new String(userSimInfo._nick));
						mAccount.setLsKey(new String(userSigInfo._lsKey));
						isLogined = true;
						isLoging = false;
						
						// With password saving off, only an account carrying the uin and empty
						// strings is stored.
						boolean isSavePwd = LoginPreference.getInstance().getSavePwdSetting();
						if(!isSavePwd) {
							saveAccount(new WtAccount(mAccount.getUin(), "", "", ""));
						} else {
							saveAccount(mAccount);
						}
					}
					
					// Sent outside the lock so receivers do not run while this instance is locked.
					sendLoginSuccessBroadcast();
					
					result = true;
					long t2 = System.currentTimeMillis();
					L.D(TAG, "autoLogin,time:"+(t2 - t1)+" "+savedAccount.getUin());
					return result;
				}
			}
		} catch(Exception e) {
			L.D(TAG, "autoLogin:"+e.toString());
		}
		isLoging = false;
		return result;
	}
	
	/**
	 * Needs mContext from init. The device id is set only when it is non-empty, and the client
	 * version comes from AppUtils.
	 */
	public void initWtLoginHelper(WtloginHelper helper) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(
				Context.TELEPHONY_SERVICE);
		final String IMEI = telephonyManager.getDeviceId();				
		if (!TextUtils.isEmpty(IMEI)) {
			helper.SetIMEI(IMEI.getBytes());
		}
		
		int appVer = AppUtils.getVersionNameHex(mContext);
		helper.SetAppClientVersion(appVer);
	}
	
	/**
	 * Overwrites the stored login data with an empty string.
	 */
	public void disableAutoLogin() {
		saveAccount(null);
	}
	
	public synchronized WtAccount getSavedAccount() {
		String accountStr = LoginPreference.getInstance().getLoginData();
		WtAccount account = WtAccount.parseFromJsonStr(accountStr);
		if(account != null) {
			L.D(TAG, "getSavedAccount:"+account.getUin());
		}
		return account;
	}

	/**
	 * A null account is stored as an empty string, otherwise as account.toString(), which
	 * getSavedAccount reads back with WtAccount.parseFromJsonStr. It is called while the lock is
	 * already held, which is allowed because Java locks are reentrant.
	 */
	public synchronized void saveAccount(final WtAccount account) {
		final long t1= System.currentTimeMillis();

		String saveAccountStr = "";
		if(account != null)
			saveAccountStr = account.toString();
		LoginPreference.getInstance().saveLoginData(saveAccountStr);
		final long t2= System.currentTimeMillis();
		L.D(TAG, "saveAccountsList:time:" + (t2 - t1));
	}
	
	public interface LoginListener {

		/**
		 * 登录成功
		 */
		public void onLoginSuccess(WtAccount account);

		/**
		 * 登录失败
		 */
		public void onLoginFailed(String errInfo);

		/**
		 * 取消登录
		 */
		public void onCancel();
	}
	
	/**
	 * Each callback updates state under the manager's lock, then notifies the user listener
	 * outside it. Only success saves the account and broadcasts; failure and cancel clear the
	 * in-memory account but leave the saved one.
	 */
	private LoginListener mLoginListener = new LoginListener() {
		public void onLoginSuccess(final WtAccount account) {
			synchronized(LoginManager.this) {
				isLoging = false;
				isLogined = true;
				mAccount = account;
				
				boolean isSavePwd = LoginPreference.getInstance().getSavePwdSetting();
				if(!isSavePwd) {
					saveAccount(new WtAccount(account.getUin(), "", "", ""));
				} else {
					saveAccount(account);
				}
			}
			if(mUserLoginListener != null) {
				mUserLoginListener.onLoginSuccess(account);
			}
			
			sendLoginSuccessBroadcast();
		}

		public void onLoginFailed(String errInfo) {
			synchronized(LoginManager.this) {
				isLoging = false;
				isLogined = false;
				mAccount = null;
			}
			if(mUserLoginListener != null) {
				mUserLoginListener.onLoginFailed(errInfo);
			}
		}

		public void onCancel() {
			synchronized(LoginManager.this) {
				isLoging = false;
				isLogined = false;
				mAccount = null;
			}
			if(mUserLoginListener != null) {
				mUserLoginListener.onCancel();
			}
		}
	};

	class MyDialog extends Dialog {
		public MyDialog(Context context, int theme) {
			super(context, theme);
		}
	}
	
	/**
	 * Uses mContext, so it throws a NullPointerException if init has not run.
	 */
	private void sendLoginSuccessBroadcast() {
		L.D(TAG, "send Login Success Broadcast");
		
		Intent intent = new Intent();
		intent.setAction(mLoginAction);
		mContext.sendBroadcast(intent);
	}
	
	private void sendLogoutBroadcast() {
		L.D(TAG, "send Logout Broadcast");
		
		Intent intent = new Intent();
		intent.setAction(mLogoutAction);
		mContext.sendBroadcast(intent);
	}
}
