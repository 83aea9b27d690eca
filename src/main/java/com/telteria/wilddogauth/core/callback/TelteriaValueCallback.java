/*
 * Reports a request's outcome: the result on success, or an error code and message.
 */
package com.telteria.wilddogauth.core.callback;

/**
 * 请求的结果.
 */
public interface TelteriaValueCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String message);
}
