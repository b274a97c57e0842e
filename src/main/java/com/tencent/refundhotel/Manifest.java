/*
 * Holds the custom permission string, matching AppConfig.ACTION.PERMISSION_LBS_CHANGED.
 */
package com.tencent.refundhotel;

public final class Manifest {
    public static final class permission {
        public static final String LBS_CHANGED = "com.tencent.refundhotel.permission.LBS_CHANGED";
    }
}
