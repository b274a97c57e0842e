/*
 * Collects a list of FanliBean records together with two integer totals. Both totals default to 0,
 * and the list starts empty, not null.
 */
package com.tencent.refundhotel.bean;

import java.util.ArrayList;

public class FanliResultBean {
	
	private int mTotalCrash = 0;
	private int mTotalRow = 0;
	private ArrayList<FanliBean> mFanliList = new ArrayList<FanliBean>();

	public FanliResultBean() {
		
	}

	public int getTotalCrash() {
		return mTotalCrash;
	}

	public void setTotalCrash(int mTotalCrash) {
		this.mTotalCrash = mTotalCrash;
	}

	public int getTotalRow() {
		return mTotalRow;
	}

	public void setTotalRow(int mTotalRow) {
		this.mTotalRow = mTotalRow;
	}

	/**
	 * Returns the list object itself, so adding to it changes this bean.
	 */
	public ArrayList<FanliBean> getFanliList() {
		return mFanliList;
	}

	public void setFanliList(ArrayList<FanliBean> mFanliList) {
		this.mFanliList = mFanliList;
	}
	
}
