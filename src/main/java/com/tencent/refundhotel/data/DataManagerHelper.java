package com.tencent.refundhotel.data;

import android.content.Context;

public class DataManagerHelper {

	public static DataManager createDataManager(Context context) {
		DataManager mDataManager = new DataManager();
		mDataManager.init(context);
		return mDataManager;
	}
	public static ImageManager createImgManager(Context context) {
		ImageManager mDataManager = new ImageManager();
		mDataManager.init(context);
		return mDataManager;
	}
}
