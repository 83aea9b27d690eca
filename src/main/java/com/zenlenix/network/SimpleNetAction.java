/*
 * Subscriber that sends each item to onSuccess and every error to a NetFailureAction, ignoring
 * completion, so a stream cut off by LifecycleSubjectDelegate ends without any callback.
 */
package com.zenlenix.network;

import android.content.Context;

import rx.Subscriber;

/**
 * 描述：网络访问结果处理
 */
public abstract class SimpleNetAction<T> extends Subscriber<T> {

    private final NetFailureAction onError;

    public SimpleNetAction() {
        // With no context, the failure action's safeContext never runs, but the default toast does
        // not depend on it.
        this(null);
    }

    public SimpleNetAction(Context context) {
        onError = new NetFailureAction(context);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError.call(e);
    }

    @Override
    public void onCompleted() {
    }

    public abstract void onSuccess(T data);
}
