/*
 * Value object for a saved account with a JSON round trip: toString writes the four fields under
 * fixed keys, and parseFromJsonStr builds an account from those same keys. Fields start as ""
 * rather than null, so an account made with the empty constructor serialises and parses back.
 */
package com.tencent.elife.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A QQ account as saved by LoginManager: toString() gives the JSON that parseFromJsonStr reads.
 * pwdSig is the password signature as a hex string.
 */
public class WtAccount {
	private String uin = "";
	private String pwdSig = "";
	private String nickName = "";
	private String lsKey = "";

	public WtAccount() {
	}

	public WtAccount(String uin, String pwdSig, String nickName, String lsKey) {
		this.uin = uin;
		this.pwdSig = pwdSig;
		this.nickName = nickName;
		this.lsKey = lsKey;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getPwdSig() {
		return pwdSig;
	}

	public void setPwdSig(String pwdSig) {
		this.pwdSig = pwdSig;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLsKey() {
		return lsKey;
	}

	public void setLsKey(String lsKey) {
		this.lsKey = lsKey;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// put with a null value removes the key, so an account with a null field writes text
			// that parseFromJsonStr turns into null.
			json.put("uin", uin);
			json.put("pwdSig", pwdSig);
			json.put("nickName", nickName);
			json.put("lsKey", lsKey);
		} catch (JSONException e) {
		}
		return json.toString();
	}

	/**
	 * Returns null for an empty or unreadable string (such as the "" saved by disableAutoLogin).
	 */
	public static WtAccount parseFromJsonStr(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			// getString needs all four keys, and one missing key makes the whole parse give null.
			// Values that are not strings are coerced; a numeric uin 7000001 comes back as
			// "7000001".
			return new WtAccount(json.getString("uin"), json.getString("pwdSig"),
					json.getString("nickName"), json.getString("lsKey"));
		} catch (Exception e) {
			return null;
		}
	}
}
