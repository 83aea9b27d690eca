/*
 * Unchecked exception carrying the server's status_code next to the error message, so handlers can
 * branch on code.
 */
package com.zenlenix.network;

/**
 * 服务器返回status_code错误，抛异常
 */

public class ResponseCodeException extends RuntimeException {

    public int code = 0;

    public ResponseCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
