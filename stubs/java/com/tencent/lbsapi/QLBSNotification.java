package com.tencent.lbsapi;

import com.tencent.lbsapi.model.QLBSPoiInfoBatch;
import com.tencent.lbsapi.model.QLBSPosition;

/**
 * Stand-in for the Tencent location SDK (com.tencent.lbsapi): the callbacks the app implements.
 * QLBSService calls them on the main thread.
 */
public interface QLBSNotification {
	/** errCode 0: no fix was found before the timeout; any other value: a fix is ready. */
	void onLocationNotification(int errCode);

	void onResponseGetCurPosition(int reqId, QLBSPosition position);

	void onResponseGetNearPoiList(int reqId, QLBSPoiInfoBatch poiInfoBatch);

	void onResponseSearchNearPoiList(int reqId, QLBSPoiInfoBatch poiInfoBatch);

	void onResponseError(int reqId, int errCode, String errMsg);
}
