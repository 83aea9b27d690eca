/*
 * Gson target for the server's response envelope: a success flag, a status code, a type, two
 * possible message fields and the payload in data.
 */
package com.zenlenix.network;

import com.zenlenix.utils.CheckUtils;
import com.google.gson.annotations.SerializedName;

public class JsonDataResponse<T> {

    @SerializedName("success")
    private boolean success;

    @SerializedName("status_code")
    public int statusCode;

    @SerializedName("type")
    private String type;

    @SerializedName("message")
    private String message;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    public T data;

    @SerializedName("error")
    public String error;

    /**
     * @return 请求是否成功 true:成功请求
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @return 错误信息
     */
    public String getErroMsg() {
        // Prefers msg when CheckUtils.isAvailable accepts it and otherwise falls back to message;
        // with msg null and message set, message is returned.
        return CheckUtils.isAvailable(msg)?msg:message;
    }

    public String getType() {
        return CheckUtils.isAvailable(type)?type:"";
    }

    public T getData() {
        return data;
    }

}
