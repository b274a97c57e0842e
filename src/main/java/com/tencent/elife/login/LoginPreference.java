/*
 * Singleton front for a private preferences file that holds the saved login data and the
 * auto-login and save-password flags. Every accessor is synchronized on the one instance, and
 * every write is committed before the call returns.
 */
package com.tencent.elife.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved login data and the two login settings. Auto login is off and password saving on until
 * the user changes them. Before init, reads give the defaults and writes are dropped.
 */
public class LoginPreference {
	private static final String KEY_LOGIN = "login";
	private static final String KEY_AUTO_LOGIN = "auto_login";
	private static final String KEY_SAVE_PWD = "save_pwd";

	private static LoginPreference mInstance;
	private SharedPreferences mPref;

	private LoginPreference() {
	}

	public static synchronized LoginPreference getInstance() {
		if (mInstance == null) {
			mInstance = new LoginPreference();
		}
		return mInstance;
	}

	/**
	 * Only the first call takes effect.
	 */
	public synchronized void init(Context context) {
		if (mPref == null) {
			// The context is used only once; later calls with another context change nothing.
			mPref = context.getSharedPreferences("elife_login", Context.MODE_PRIVATE);
		}
	}

	public synchronized String getLoginData() {
		// Gives "" both before init and when nothing is saved, so callers cannot tell these two
		// cases apart.
		return mPref == null ? "" : mPref.getString(KEY_LOGIN, "");
	}

	public synchronized void saveLoginData(String data) {
		// commit() writes to disk on the calling thread and blocks until the write is done.
		if (mPref != null) mPref.edit().putString(KEY_LOGIN, data).commit();
	}

	public synchronized boolean getAutoLoginSetting() {
		return mPref != null && mPref.getBoolean(KEY_AUTO_LOGIN, false);
	}

	public synchronized void saveAutoLoginSetting(boolean autoLogin) {
		if (mPref != null) mPref.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).commit();
	}

	public synchronized boolean getSavePwdSetting() {
		// Uses || rather than &&, so before init this yields true, the same value as the stored
		// default.
		return mPref == null || mPref.getBoolean(KEY_SAVE_PWD, true);
	}

	public synchronized void saveSavePwdSetting(boolean savePwd) {
		if (mPref != null) mPref.edit().putBoolean(KEY_SAVE_PWD, savePwd).commit();
	}
}
