/*
 * Groups brand entries under one city code. Each BrandBean holds an id and a name, and both are
 * empty strings until set.
 */
package com.tencent.refundhotel.bean;

import java.util.ArrayList;

public class CityBrandBean {
	
	
	
	/**
	 * BrandBean is an inner, non-static class, so each instance needs an enclosing CityBrandBean
	 * and is created as cityBrand.new BrandBean().
	 */
	public class BrandBean {
		private String mBrandID = "";
		private String mBrandName = "";
		
		public BrandBean() {
			
		}

		public String getBrandID() {
			return mBrandID;
		}

		public void setBrandID(String brandID) {
			this.mBrandID = brandID;
		}

		public String getBrandName() {
			return mBrandName;
		}

		public void setBrandName(String brandName) {
			this.mBrandName = brandName;
		}
		
		
	}
	
	private String mCityCode = "";
	private ArrayList<BrandBean> mBrandList = new ArrayList<CityBrandBean.BrandBean>();
	
	public CityBrandBean() {
		
	}

	public String getCityCode() {
		return mCityCode;
	}

	public void setCityCode(String cityCode) {
		this.mCityCode = cityCode;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers add brands to it directly;
	 * setBrandList replaces it with whatever reference it is given.
	 */
	public ArrayList<BrandBean> getBrandList() {
		return mBrandList;
	}

	public void setBrandList(ArrayList<BrandBean> brandList) {
		this.mBrandList = brandList;
	}
	
	
	
}
