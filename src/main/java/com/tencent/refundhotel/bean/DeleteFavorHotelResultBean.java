/*
 * Carries the result of removing a favourite hotel as an integer code and a message, which default
 * to 0 and empty.
 */
package com.tencent.refundhotel.bean;

public class DeleteFavorHotelResultBean {
	private int mRet = 0;
	private String mMsg = "";
	
	public DeleteFavorHotelResultBean() {
		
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
