package com.telteria.video;

/**
 * 客户端错误信息.
 * 包含一个整形错误码和字符串的错误信息.
 */
public class TelteriaVideoError {
    private int errCode;
    private String message;

    /**
     * @hide
     *
     * @param errCode
     * @param message
     */
    public TelteriaVideoError(int errCode, String message) {
        // Holds the code and message exactly as given; there is no validation.
        this.errCode = errCode;
        this.message = message;
    }

    /**
     * Gets err code.
     *
     * @return 错误码 err code
     */
    public int getErrCode() {
        return errCode;
    }

    /**
     * Gets message.
     *
     * @return 错误信息 message
     */
    public String getMessage() {
        return message;
    }
}
