/*
 * Holds the reply to a feedback submission as an integer code and a message, starting at 0 and an
 * empty string.
 */
package com.tencent.refundhotel.bean;

public class FeedBackResultBean {
	private int mRet = 0;
	private String mMsg = "";
	
	public FeedBackResultBean() {
		
	}

	public int getRet() {
		return mRet;
	}

	public void setRet(int mRet) {
		this.mRet = mRet;
	}

	public String getMsg() {
		return mMsg;
	}

	public void setMsg(String mMsg) {
		this.mMsg = mMsg;
	}
	
	
}
