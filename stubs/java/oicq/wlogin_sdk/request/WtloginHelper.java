package oicq.wlogin_sdk.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.tools.util;

/**
 * Stand-in for the QQ login SDK (oicq.wlogin_sdk): only the members the app calls or overrides.
 * No network: any account signs in with a non-empty password, or with the password signature of
 * its last sign-in in this process. With flag 1 a call answers through its return value only;
 * otherwise the On... callback is also posted on the main thread. No picture check is ever asked
 * for.
 */
public class WtloginHelper {
	private static final int E_NO_PICTURE = -1;
	// account -> password signature of its last successful sign-in
	private static final Map<String, byte[]> sSigs = new HashMap<String, byte[]>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private byte[] mImei = new byte[0];
	private int mClientVersion;
	private String mLastErrMsg = "";

	public void SetIMEI(byte[] imei) {
		mImei = imei;
	}

	public void SetAppClientVersion(int version) {
		mClientVersion = version;
	}

	public String GetLastErrMsg() {
		return mLastErrMsg;
	}

	/**
	 * Signs in with the password, or with userSigInfo._userPasswdSig when the password is empty.
	 * Fills userSigInfo with the password signature and a new session key.
	 */
	public int GetStWithPasswd(final String uin, final long appId, final String passwd,
			final WUserSigInfo userSigInfo, int flag) {
		final int ret = signIn(uin, appId, passwd, userSigInfo);
		if (flag != 1) {
			mHandler.post(new Runnable() {
				public void run() {
					OnGetStWithPasswd(uin, appId, passwd, userSigInfo, ret);
				}
			});
		}
		return ret;
	}

	public int CheckPictureAndGetSt(final String uin, final byte[] userInput,
			final WUserSigInfo userSigInfo, int flag) {
		mLastErrMsg = "no picture check pending";
		if (flag != 1) {
			mHandler.post(new Runnable() {
				public void run() {
					OnCheckPictureAndGetSt(uin, userInput, userSigInfo, E_NO_PICTURE);
				}
			});
		}
		return E_NO_PICTURE;
	}

	public int RefreshPictureData(final String uin, int flag) {
		mLastErrMsg = "no picture check pending";
		if (flag != 1) {
			mHandler.post(new Runnable() {
				public void run() {
					OnRefreshPictureData(uin, null, E_NO_PICTURE);
				}
			});
		}
		return E_NO_PICTURE;
	}

	public byte[] GetPictureData(String uin) {
		return null;
	}

	/** Fills the nick ("QQ" + account) of an account signed in in this process. */
	public boolean GetBasicUserInfo(String uin, WloginSimpleInfo info) {
		synchronized (sSigs) {
			if (!sSigs.containsKey(uin)) {
				return false;
			}
		}
		info._nick = ("QQ" + uin).getBytes();
		return true;
	}

	// callbacks, overridden by the app

	public void OnGetStWithPasswd(String uin, long appId, String passwd,
			WUserSigInfo userSigInfo, int ret) {
	}

	public void OnGetStWithoutPasswd(String uin, long srcAppId, long dstAppId,
			WUserSigInfo userSigInfo, int ret) {
	}

	public void OnCheckPictureAndGetSt(String uin, byte[] userInput,
			WUserSigInfo userSigInfo, int ret) {
	}

	public void OnRefreshPictureData(String uin, byte[] pictureData, int ret) {
	}

	public void OnException(Exception e) {
	}

	private int signIn(String uin, long appId, String passwd, WUserSigInfo info) {
		long now = System.currentTimeMillis();
		byte[] sig;
		synchronized (sSigs) {
			if (!TextUtils.isEmpty(passwd)) {
				sig = md5(uin + ":" + passwd + ":" + appId + ":" + new String(mImei) + ":"
						+ mClientVersion + ":" + now);
				sSigs.put(uin, sig);
			} else {
				sig = sSigs.get(uin);
				if (sig == null || !Arrays.equals(sig, info._userPasswdSig)) {
					mLastErrMsg = "password or signature wrong";
					return util.S_PWD_WRONG;
				}
			}
		}
		info._userPasswdSig = sig;
		info._lsKey = hex(md5(uin + ":" + hex(sig) + ":" + now)).getBytes();
		mLastErrMsg = "";
		return util.S_SUCCESS;
	}

	private static byte[] md5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
