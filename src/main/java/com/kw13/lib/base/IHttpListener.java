/*
 * Callbacks for a server request's success, error and completion.
 */
package com.kw13.lib.base;

/**
 * 服务器业务请求接口
 */
public interface IHttpListener<T> {

    void onSuccess(T data, String hint);

    boolean onError(String msg);

    void onComplete();
}
