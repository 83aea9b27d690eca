/*
 * Checked exception that keeps its error code as a string beside the message.
 */
package com.telteria.wilddogauth.core.exception;

/**
 * 认证失败：错误码与信息.
 */
public class TelteriaAuthException extends Exception {

    private final String errorCode;

    public TelteriaAuthException(int code, String message) {
        // A numeric code is stored as its decimal text, so 401 becomes "401".
        this(String.valueOf(code), message);
    }

    public TelteriaAuthException(String code, String message) {
        super(message);
        this.errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
