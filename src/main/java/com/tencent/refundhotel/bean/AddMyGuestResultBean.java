/*
 * Holds the outcome of adding a guest: two integer result codes that start at 0 and a message that
 * starts as an empty string.
 */
package com.tencent.refundhotel.bean;

public class AddMyGuestResultBean {
	
	private int mRet = 0;
	private int miRet = 0;
	private String mMsg = "";
	
	public AddMyGuestResultBean() {
		
	}

	public int getRet() {
		return mRet;
	}

	public void setRet(int mRet) {
		this.mRet = mRet;
	}

	public int getiRet() {
		return miRet;
	}

	public void setiRet(int miRet) {
		this.miRet = miRet;
	}

	public String getMsg() {
		return mMsg;
	}

	public void setMsg(String mMsg) {
		this.mMsg = mMsg;
	}
	
}
