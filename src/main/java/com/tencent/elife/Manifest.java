/*
 * Holds permission name strings as constants: one for local latitude/longitude changes and one for
 * receiving pushed messages.
 */
package com.tencent.elife;

public final class Manifest {
    public static final class permission {
        /**
         * 本地经纬度变化
         */
        public static final String LBS_CHANGED = "com.tencent.refundhotel.permission.LBS_CHANGED";
        /**
         * 接收推送消息
         */
        public static final String RCV_NEW_MSG = "com.tencent.elife.permission.RCV_NEW_MSG";
    }
}
