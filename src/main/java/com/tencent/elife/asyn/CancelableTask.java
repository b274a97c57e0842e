/*
 * A task that can be told to stop delivering its result.
 */
package com.tencent.elife.asyn;

/**
 * A queued task that BaseManager.reset(true) can cancel.
 */
public interface CancelableTask {
    public void cancel();
}
