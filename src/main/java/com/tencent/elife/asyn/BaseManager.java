/*
 * Runs data requests on a background worker thread and delivers their responses on the
 * application's main thread. Call init before adding any work: it creates the worker handler, the
 * UI handler and the pending-task list once. addTask wraps a request and response in a Command,
 * records it in the task list and posts it to the worker. Commands report back through onFinish or
 * onError, which post to the UI handler. reset removes queued commands, release also cancels them
 * and stops the worker, and results arriving after release are dropped.
 */
package com.tencent.elife.asyn;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

public abstract class BaseManager {
   
    private Handler mWorkerHandler = null;
    
    private Handler mUIHandler = null;
    
    private WorkerThread mWorkerThread = null;
    
    private List<Runnable> mRequestTask = new ArrayList<Runnable>();
    
    /**
     * Volatile because onFinish and onError are not synchronized and may run on the worker thread
     * while release runs elsewhere.
     */
    private volatile boolean isReleased = false;

    public synchronized void init(Context appCtx) {
        // The null check makes repeated init calls keep the existing thread and list. After
        // release nulls the handler, init builds a fresh worker.
        if (mWorkerHandler == null) {
            mWorkerThread = new WorkerThread();
            mWorkerHandler = mWorkerThread.getHandler();
            // Uses the main looper, so posted responses run on the UI thread.
            mUIHandler = new Handler(appCtx.getApplicationContext().getMainLooper());
            mRequestTask = new ArrayList<Runnable>();
            isReleased = false;
        }
    }

    public synchronized void release() {
        // Set before anything is torn down so callbacks already in flight stop posting results.
        isReleased = true;
        reset(true);
        if (mWorkerThread != null) {
            mWorkerThread.quit();
            mWorkerThread = null;
        }
        
        // With both fields null, postCommand returns false and reset does nothing until init runs
        // again.
        mWorkerHandler = null;
        mRequestTask = null;
    }
    
    public synchronized void reset() {
        reset(false);
    }
    
    public synchronized void reset(boolean cancelTask) {
        if (mWorkerHandler == null || mRequestTask == null) return;
        
        int size = mRequestTask.size();
        for (int i = 0; i < size; i++) {
            if (cancelTask) {
                // The cast requires every queued Runnable to be a CancelableTask; any other type
                // throws ClassCastException.
                CancelableTask task = (CancelableTask) mRequestTask.get(i);
                task.cancel();
            }
            // removeCallbacks only drops commands that have not started, so cancel is the only way
            // to reach one already running.
            mWorkerHandler.removeCallbacks(mRequestTask.get(i));
        }
        mRequestTask.clear();
    }
    
    public void onFinish(Command<?> cmd) {
        DataResponse<?> response = cmd.getResponse();
        if (isReleased || response == null || mUIHandler == null) return;
        mUIHandler.post(response);
    }
    
    public void onError(final Exception exception, final Command<?> cmd) {
        final DataResponse<?> response = cmd.getResponse();
        if (isReleased || response == null || mUIHandler == null) return;
        
        try {
            // Rethrowing lets the catch clauses pick a code by type. For example, a
            // SocketTimeoutException maps to CODE_REQUEST_TIME_OUT (1003).
            throw exception;
        } catch (JSONException e) {
            response.errCode = ErrorCode.CODE_JSON_PARSER_ERROR;
        } catch (IOException e) {
            // Timeouts are tested before the host and socket cases, so they keep their own code.
            if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                response.errCode = ErrorCode.CODE_REQUEST_TIME_OUT;
            } else if (e instanceof UnknownHostException || e instanceof HttpHostConnectException || e instanceof SocketException) {
                response.errCode = ErrorCode.CODE_UNKNOWN_HOST;
            } else {
                response.errCode = ErrorCode.CODE_GENERAL_IO_ERROR;
            }
        } catch (IllegalArgumentException e) {
            response.errCode = ErrorCode.CODE_WRONG_DATA_FORMAT;
        } catch (Exception e) {
            response.errCode = ErrorCode.CODE_UNCAUGHT_ERROR;
        }

        // Checked again because release may run while the code is being chosen.
        if (isReleased) return;
        // 处理异常的返回
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onError(response.errCode, exception.toString(), cmd, BaseManager.this);
            }
        });
    }
    
    /**
     * Reposts the same runnable and returns false if the manager is released or was never
     * initialized.
     */
    public boolean retry(Runnable cmd) {
        return postCommand(cmd);
    }
    
    protected <T> void addTask(DataRequest<T> request, DataResponse<T> response) {
        postCommand(new Command<T>(request, response, this));
    }
    
    private synchronized boolean postCommand(Runnable r) {
        if (mWorkerHandler == null || mRequestTask == null) return false;
        
        // The task is recorded even if post returns false, and stays listed until the next reset.
        mRequestTask.add(r);
        return mWorkerHandler.post(r);
    }
    
    public static class ErrorCode {
        public static final int CODE_SUCCESS = 1000;            // 请求成功 NORMAL 
        public static final int CODE_UNKNOWN_HOST = 1001;       // 未知主机
        public static final int CODE_WRONG_DATA_FORMAT = 1002;  // 数据格式错误
        public static final int CODE_REQUEST_TIME_OUT = 1003;   // 请求超时
        public static final int CODE_CONNECT_ERROR = 1004;      // 服务器连接错误
        public static final int CODE_GENERAL_IO_ERROR = 1005;  // IO错误
        public static final int CODE_NOT_FOUND_ERROR = 1006;    // 404
        public static final int CODE_JSON_PARSER_ERROR = 1007;  // JSON解析异常
        public static final int CODE_UNCAUGHT_ERROR = 1008;     // 未捕捉到的错误
        public static final int CODE_404_ERROR = 1009;
    }
}
