/*
 * Pairs a city code with its list of CBD entries; each entry is an id and a name that default to
 * empty strings.
 */
package com.tencent.refundhotel.bean;

import java.util.ArrayList;

public class CityCbdBean {
	
	/**
	 * Non-static inner class: instances are created through an enclosing CityCbdBean, for example
	 * city.new CbdBean().
	 */
	public class CbdBean {
		private String mCbdID = "";
		private String mCbdName = "";
		
		public CbdBean() {
			
		}

		public String getCbdID() {
			return mCbdID;
		}

		public void setCbdID(String cbdID) {
			mCbdID = cbdID;
		}

		public String getCbdName() {
			return mCbdName;
		}

		public void setCbdName(String cbdName) {
			mCbdName = cbdName;
		}
		
		
	}
	private String mCityCode = "";
	private ArrayList<CbdBean> mCbdList =  new ArrayList<CityCbdBean.CbdBean>();
	
	public CityCbdBean() {
		
	}

	public String getCityCode() {
		return mCityCode;
	}

	public void setCityCode(String mCityCode) {
		this.mCityCode = mCityCode;
	}

	/**
	 * Hands back the stored list itself, so changes the caller makes show up in this bean.
	 */
	public ArrayList<CbdBean> getCbdList() {
		return mCbdList;
	}

	public void setCbdList(ArrayList<CbdBean> mCbdList) {
		this.mCbdList = mCbdList;
	}
	
	
}
