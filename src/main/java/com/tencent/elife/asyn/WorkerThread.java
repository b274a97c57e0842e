/*
 * One background thread with a looper, ready to take posted work as soon as the constructor
 * returns.
 */
package com.tencent.elife.asyn;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * A started background thread with its own looper; getHandler() posts to it, quit() ends it.
 */
public class WorkerThread extends HandlerThread {
    private Handler mHandler;

    public WorkerThread() {
        super("elife.worker", Process.THREAD_PRIORITY_BACKGROUND);
        // start() must come before getLooper(), which blocks until the new thread has created its
        // looper.
        start();
        mHandler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return mHandler;
    }
}
