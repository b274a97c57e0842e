/*
 * Data holder for one feedback submission: the message, the account's uin and skey, and the app
 * version. Each field starts as "", so a getter returns null only if a setter stored null.
 */
package com.tencent.refundhotel.bean;

/**
 * A feedback message to send. Name, email and mobile stay "", which DataManager reads as "not
 * given" and leaves out of the request.
 */
public class FeedBackBean {
	private String mContent = "";
	private String mUin = "";
	private String mSkey = "";
	private String mVersion = "";
	private String mName = "";
	private String mEmail = "";
	private String mMobile = "";

	public String getContent() {
		return mContent;
	}
	public void setContent(String content) {
		this.mContent = content;
	}
	public String getUin() {
		return mUin;
	}
	public void setUin(String uin) {
		this.mUin = uin;
	}
	public String getSkey() {
		return mSkey;
	}
	public void setSkey(String skey) {
		this.mSkey = skey;
	}
	public String getVersion() {
		return mVersion;
	}
	public void setVersion(String version) {
		this.mVersion = version;
	}
	public String getName() {
		return mName;
	}
	public String getEmail() {
		return mEmail;
	}
	public String getMobile() {
		return mMobile;
	}
}
