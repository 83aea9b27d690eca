/*
 * Read-only view of an asynchronous operation's outcome: completion and success flags, the result
 * or the exception, and completion listeners. Adding a listener returns the task, so calls can be
 * chained.
 */
package com.telteria.wilddogauth.core;

import com.telteria.wilddogauth.core.listener.OnCompleteListener;

/**
 * 一个异步操作的结果.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /**
     * @throws IllegalStateException 未完成或失败时
     */
    public abstract TResult getResult();

    public abstract Exception getException();

    /**
     * 完成时（已完成则立即）在主线程回调.
     */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
