/*
 * The single piece of work a Command runs; any exception it throws is passed to the manager's
 * onError.
 */
package com.tencent.elife.asyn;

/**
 * The work of a request; runs on the manager's worker thread.
 */
public interface DataRequest<T> {
    public T doInBackGround() throws Exception;
}
