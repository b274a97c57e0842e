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

	/**
	 * Stores the sort ID; the argument is the ID despite its identifier.
	 */
	public void setSortID(String gradeID) {
		this.mSortID = gradeID;
	}

	public String getSortName() {
		return mSortName;
	}

	public void setSortName(String gradeName) {
		this.mSortName = gradeName;
	}
}
