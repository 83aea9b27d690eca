/*
 * OkHttp interceptor that refuses to start a call when NetWorkUtils reports no network, and
 * otherwise passes the request on unchanged.
 */
package com.zenlenix.network;

import com.zenlenix.exception.NoConnectivityException;
import com.zenlenix.network.utils.NetWorkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * <p/>
 * 描述：无网络监听断开Rxjava流程，抛出异常
 */
public class ConnectivityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        /*
        1. 请求之前判断有无网络，如果没网络 不再请求，并抛出无网络异常
         */
        if (!NetWorkUtils.isNetworkAvailable()) {
            // NoConnectivityException is unchecked, not an IOException, so NetFailureAction shows
            // its own message rather than the generic network text.
            throw new NoConnectivityException();
        }

        return chain.proceed(chain.request());
    }
}
