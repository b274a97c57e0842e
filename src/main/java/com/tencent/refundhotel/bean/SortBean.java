/*
 * Pairs a sort option's id with its display name; both setters store any string, including null,
 * over the empty defaults.
 */
package com.tencent.refundhotel.bean;

/***
 * 排序bean
 *
 */
public class SortBean {
	private String mSortID = "";
	private String mSortName = "";

	public String getSortID() {
		return mSortID;
	}

	public void setSortID(String sortID) {
		this.mSortID = sortID;
	}

	public String getSortName() {
		return mSortName;
	}

	public void setSortName(String sortName) {
		this.mSortName = sortName;
	}
}
