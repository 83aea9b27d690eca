/*
 * Unchecked exception with a fixed message, raised when no network is available.
 */
package com.zenlenix.exception;

/**
 * <p/>
 * 描述：无网络时 抛出
 */
public class NoConnectivityException extends RuntimeException {

    public NoConnectivityException() {
        super("网络未连接，请检查网络设置！");
    }
}
