/*
 * Result holder and UI callback for one request. Its fields are filled in on the worker, and run()
 * passes them on.
 */
package com.tencent.elife.asyn;

/**
 * Posted to the UI thread: run() hands the result of the request to onResponse. errCode is set by
 * the command on success and by BaseManager.onError on failure; arg1 and arg2 are free for the
 * caller.
 */
public abstract class DataResponse<T> implements Runnable {
    /**
     * Starts as success, so a response that is run before anything sets the code reports success.
     */
    public int errCode = BaseManager.ErrorCode.CODE_SUCCESS;
    public Object arg1;
    public Object arg2;
    public T result;

    @Override
    public void run() {
        onResponse(result, errCode, arg1, arg2);
    }

    public abstract void onResponse(T result, int errCode, Object arg1, Object arg2);

    public abstract void onError(int errCode, String errInfo, Command<?> cmd, BaseManager manager);
}
