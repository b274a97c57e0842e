/*
 * Pairs a guest string with the int mIsNew; they default to empty and 0, and the setters store
 * values unchecked.
 */
package com.tencent.refundhotel.bean;

public class MyGuestBean {
	private String mGuest = "";
	private int mIsNew=0;
	public String getGuest() {
		return mGuest;
	}
	public void setGuest(String mGuest) {
		this.mGuest = mGuest;
	}
	
	public int getIsNew() {
		return mIsNew;
	}
	public void setIsNew(int mIsNew) {
		this.mIsNew = mIsNew;
	}
	
}
