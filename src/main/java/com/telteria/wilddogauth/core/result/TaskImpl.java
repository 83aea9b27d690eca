/*
 * Holds one asynchronous outcome that is set once and delivered to listeners posted to
 * TaskExecutors.MAIN_THREAD. The complete flag, result, exception and pending listeners are all
 * guarded by the instance lock. Producers call setResult or setException; consumers register
 * listeners or poll the getters.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.TaskExecutors;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.listener.OnCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Task 的实现：第一次完成有效，之后的完成被忽略；监听者在主线程回调.
 */
public class TaskImpl<TResult> extends Task<TResult> {

    /**
     * Holds listeners registered before completion; it is emptied when the task completes.
     */
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public void setResult(TResult result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        // setException(null) leaves exception null, so the task counts as successful with a null
        // result.
        complete(null, exception);
    }

    private void complete(TResult result, Exception exception) {
        List<OnCompleteListener<TResult>> toNotify;
        synchronized (this) {
            // Because the check and the set happen under the lock, only the first setResult or
            // setException takes effect; any later call returns here.
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            // Listeners are copied and cleared under the lock but notified outside it, so no
            // callback runs while the lock is held.
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : toNotify) {
            notifyLater(listener);
        }
    }

    private void notifyLater(final OnCompleteListener<TResult> listener) {
        TaskExecutors.MAIN_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(TaskImpl.this);
            }
        });
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized TResult getResult() {
        // Throws instead of blocking, so callers must check isComplete first or read the result
        // inside a listener.
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            // Checking and adding under the same lock that complete uses means a listener is
            // either captured in the snapshot or sees complete as true, so it is never missed.
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // Even when the task is already complete, the callback is posted to the main thread rather
        // than called inline.
        notifyLater(listener);
        return this;
    }
}
