/*
 * Holds the return code and message of a report reply; since ret starts at 0, an unset bean reads
 * as success.
 */
package com.tencent.refundhotel.bean;

/**
 * 上报后返回的信息
 */
public class ReportAppResultBean {
	private int mRet = 0;// 返回码，0成功，非0失败
	private String mMsg = "";// ret不等于0时表示对应的错误信息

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
