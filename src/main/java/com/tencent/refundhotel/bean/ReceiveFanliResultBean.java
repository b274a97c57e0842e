/*
 * Holds the return code and message of a Fanli receipt reply; ret defaults to 0, the success
 * value.
 */
package com.tencent.refundhotel.bean;

public class ReceiveFanliResultBean {
	private int mRet = 0;// 0:成功 非0:失败
	private String mMsg = "";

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
