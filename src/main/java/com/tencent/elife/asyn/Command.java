/*
 * Carries one request and its response through a run on the worker thread. On success it fills in
 * the response's result and success code and then calls the manager's onFinish; on failure it
 * calls onError. Cancellation is checked both before and after the work, so a cancelled command
 * reaches the manager through neither call.
 */
package com.tencent.elife.asyn;

/**
 * Runs a request on the worker thread and hands its result to the response through the manager.
 * A cancelled command delivers nothing.
 */
public class Command<T> implements Runnable, CancelableTask {
    private DataRequest<T> mRequest;
    private DataResponse<T> mResponse;
    private BaseManager mManager;
    /**
     * volatile so that a cancel() from a thread other than the worker's is seen by run() at once.
     */
    private volatile boolean isCanceled = false;

    public Command(DataRequest<T> request, DataResponse<T> response, BaseManager manager) {
        mRequest = request;
        mResponse = response;
        mManager = manager;
    }

    public DataResponse<T> getResponse() {
        return mResponse;
    }

    @Override
    public void cancel() {
        isCanceled = true;
    }

    @Override
    public void run() {
        if (isCanceled) return;
        try {
            T result = mRequest.doInBackGround();
            // The request itself cannot be interrupted, so a cancel that arrives while it runs is
            // caught here and its result is dropped.
            if (isCanceled) return;
            // With a null response no result is stored, but the manager is still told the command
            // finished.
            if (mResponse != null) {
                mResponse.result = result;
                mResponse.errCode = BaseManager.ErrorCode.CODE_SUCCESS;
            }
            mManager.onFinish(this);
        } catch (Exception e) {
            if (!isCanceled) mManager.onError(e, this);
        }
    }
}
