/*
 * Holds one city-list entry: a CityNameBean, a group flag and a group name. The flag starts false
 * and the city bean starts null.
 */
package com.tencent.refundhotel.bean;

public class CityListBean {
    
    private CityNameBean mCityNameBean = null;
    private boolean mIsGroup = false;
    private String mGroupName = "";
    
    /**
     * Repeats the field defaults; a new entry has no city bean, so getCityNameBean returns null
     * until one is set.
     */
    public CityListBean() {
        mIsGroup = false;
        mCityNameBean = null;
    }

	public CityNameBean getCityNameBean() {
		return mCityNameBean;
	}

	public void setCityNameBean(CityNameBean cityNameBean) {
		this.mCityNameBean = cityNameBean;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String mGroupName) {
		this.mGroupName = mGroupName;
	}

	public boolean isIsGroup() {
		return mIsGroup;
	}

	public void setIsGroup(boolean mIsGroup) {
		this.mIsGroup = mIsGroup;
	}
    
    
}
