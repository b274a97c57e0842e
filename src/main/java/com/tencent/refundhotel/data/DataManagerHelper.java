/*
 * Builds new, initialized managers: each factory creates a DataManager or ImageManager, calls init
 * with the context, and returns it apart from the getInstance instances.
 */
package com.tencent.refundhotel.data;

import android.content.Context;

public class DataManagerHelper {

	public static DataManager createDataManager(Context context) {
		DataManager manager = new DataManager();
		manager.init(context);
		return manager;
	}
	public static ImageManager createImgManager(Context context) {
		ImageManager manager = new ImageManager();
		manager.init(context);
		return manager;
	}
}
