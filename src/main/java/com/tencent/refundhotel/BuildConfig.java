package com.tencent.refundhotel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
