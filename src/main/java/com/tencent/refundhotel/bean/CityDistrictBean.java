/*
 * Pairs a city code with a list of districts, each a DistrictBean with an id and a name. The list
 * starts empty rather than null.
 */
package com.tencent.refundhotel.bean;

import java.util.ArrayList;

public class CityDistrictBean {
	/**
	 * Inner, non-static class, so a DistrictBean is built from an existing CityDistrictBean
	 * instance, as city.new DistrictBean().
	 */
	public class DistrictBean {
		private String mDistrictID = "";
		private String mDistrictName = "";
		
		public DistrictBean() {
			
		}

		public String getDistrictID() {
			return mDistrictID;
		}

		public void setDistrictID(String mDistrictID) {
			this.mDistrictID = mDistrictID;
		}

		public String getDistrictName() {
			return mDistrictName;
		}

		public void setDistrictName(String mDistrictName) {
			this.mDistrictName = mDistrictName;
		}
		
	}
	
	private String mCityCode = "";
	private ArrayList<DistrictBean> mDistrictList = new ArrayList<CityDistrictBean.DistrictBean>();
	
	public CityDistrictBean() {
		
	}

	public String getCityCode() {
		return mCityCode;
	}

	public void setCityCode(String mCityCode) {
		this.mCityCode = mCityCode;
	}

	public ArrayList<DistrictBean> getDistrictList() {
		return mDistrictList;
	}

	/**
	 * Stores the given list reference as is; passing null makes getDistrictList return null
	 * instead of the initial empty list.
	 */
	public void setDistrictList(ArrayList<DistrictBean> mDistrictList) {
		this.mDistrictList = mDistrictList;
	}
	
	
}
