/*
 * Unchecked exception for failed network requests, keeping the message and the cause.
 */
package com.zenlenix.network;

/**
 * <p/>
 * 描述：网络请求异常类
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
