/*
 * Singleton holding the fixed list of hotel star-grade filter options, each pairing an ID with a
 * display name. The list is built once, when getInstance first creates the instance. Its order is
 * "-1" (no limit) first, then "0", "3", "4" and "5".
 */
package com.tencent.refundhotel.utils;

import com.tencent.refundhotel.bean.GradeBean;

import java.util.ArrayList;

/**
 * @brief:星级缓存信息
 * @file:GradeUtils.java
 * @package:com.tencent.refundhotel.utils
 */
public class GradeUtils {
	private static GradeUtils mInstance = null;
	/**
	 * getGradeList returns this list itself, so a caller's changes to it are seen by every later
	 * caller.
	 */
	private ArrayList<GradeBean> mGradeList = null;

	private GradeUtils() {
	}

	public static GradeUtils getInstance() {
		if (mInstance == null) {
			mInstance = new GradeUtils();
			mInstance.initGradeList();
		}
		return mInstance;
	}

	public ArrayList<GradeBean> getGradeList() {
		return mGradeList;
	}

	private void initGradeList() {
		mGradeList = new ArrayList<GradeBean>();
		// 不限
		GradeBean startBean = new GradeBean();
		// "-1" is the no-limit option; the IDs that follow skip 1 and 2.
		startBean.setGradeID("-1");
		startBean.setGradeName("不限");
		mGradeList.add(startBean);

		// 经济～客栈
		GradeBean oneBean = new GradeBean();
		oneBean.setGradeID("0");
		oneBean.setGradeName("经济～客栈");
		mGradeList.add(oneBean);

		// 三星～舒适
		GradeBean twoBean = new GradeBean();
		twoBean.setGradeID("3");
		twoBean.setGradeName("三星～舒适");
		mGradeList.add(twoBean);
		// 四星～高档
		GradeBean threeBean = new GradeBean();
		threeBean.setGradeID("4");
		threeBean.setGradeName("四星～高档");
		mGradeList.add(threeBean);
		//五星~豪华
		GradeBean fourBean = new GradeBean();
		fourBean.setGradeID("5");
		fourBean.setGradeName("五星～豪华");
		mGradeList.add(fourBean);
	}

}
