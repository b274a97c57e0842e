/*
 * Abstract service holding the actions, intent extras and JSON keys shared by the polling service,
 * the receivers and the server reply. It adds no behavior; PollingService extends it. MINUTE and
 * HOUR are in milliseconds, so HOUR is 3,600,000.
 */
package com.tencent.elife.notify;

import android.app.Service;

public abstract class NotifyService extends Service {

    public static final String ACTION_NEW_MSG = "com.tencent.elife.notification.RCV_NEW_MSG";
    public static final String ACTION_START = "com.tencent.elife.notification.SERVICE_ACTIVE";
    public static final String ACTION_STOP = "com.tencent.elife.notification.STOP_SERVICE";

    public static final String EXTRA_APPID = "appId";
    public static final String EXTRA_PKGNAME = "pkgName";

    public static final long MINUTE = 60 * 1000;
    public static final long HOUR = 60 * MINUTE;

    /**
     * Keys read from the poll reply (ret, pullInterval, appPushList entries with appId and appMsg)
     * and query names sent in the request (deviceId, ts, sign); KEY_APPMSG also names the intent
     * extra that carries the message text.
     */
    public static class MSG {

        public static final String KEY_RET = "ret";
        public static final String KEY_APP_ID = "appId";
        public static final String KEY_INTERVAL = "pullInterval";
        public static final String KEY_APPMSG = "appMsg";
        public static final String KEY_APPPUSH = "appPushList";
        public static final String KEY_DEV_ID = "deviceId";
        public static final String KEY_SIGN = "sign";
        public static final String KEY_TS = "ts";
        public static final int RET_OK = 0;
    }
}
