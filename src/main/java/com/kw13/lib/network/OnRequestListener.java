package com.kw13.lib.network;

import com.zenlenix.network.JsonDataResponse;

import rx.Observable;

/**
 * 只提供了request接口，初始化实例自行实现。
 */
public interface OnRequestListener<T> {

    /**
     * 发起请求
     *
     * @return the observable
     */
    Observable<JsonDataResponse<T>> onRequest(String page);
}
