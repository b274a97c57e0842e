/*
 * Describes one price range by an id, lower and upper bounds and a display text, all stored as
 * strings with empty defaults.
 */
package com.tencent.refundhotel.bean;

/***
 * 价格区间信息
 *
 */
public class PriceBean {
	private String mPriceID = "";
	/**
	 * The bounds are text, so comparing them as numbers needs parsing, which fails on the empty
	 * default.
	 */
	private String mLowerPrice = "";
	private String mUpperPrice = "";
	private String mPriceDescription = "";

	public String getPriceID() {
		return mPriceID;
	}

	public void setPriceID(String mPriceID) {
		this.mPriceID = mPriceID;
	}
	
	public String getLowerPrice() {
		return mLowerPrice;
	}

	public void setLowerPrice(String mLowerPrice) {
		this.mLowerPrice = mLowerPrice;
	}
	
	public String getUpperPrice() {
		return mUpperPrice;
	}

	public void setUpperPrice(String mUpperPrice) {
		this.mUpperPrice = mUpperPrice;
	}
	

	public String getPriceDescription() {
		return mPriceDescription;
	}

	public void setPriceDescription(String mPriceDescription) {
		this.mPriceDescription = mPriceDescription;
	}
}
