/*
 * Maps video SDK error codes to user-facing messages. The static block fills the table for four
 * codes when the class loads. getError looks a code up and falls back to an unknown-error message
 * for any other code.
 */
package com.kw13.lib.telteria;

import android.util.SparseArray;

import com.telteria.video.core.TelteriaVideoErrors;

/**
 * @description 视频错误
 */
public class VideoErrorHelper {
    /**
     * 错误码对应的提示文字
     */
    public static SparseArray<String> ErrorArray = new SparseArray<>();

    static {
        ErrorArray.put(TelteriaVideoErrors.TOKEN_EXPIRED.getErrCode(), "野狗Token过期。");
        ErrorArray.put(TelteriaVideoErrors.TOKEN_INVALID.getErrCode(), "野狗Token无效。");
        ErrorArray.put(TelteriaVideoErrors.COULD_NOT_GET_CONFIG.getErrCode(), "无法从野狗服务器获取配置。");
        ErrorArray.put(TelteriaVideoErrors.CONVERSATION_CONNECT_FAILED.getErrCode(), "视频会话连接错误。");
    }

    public static String getError(int errCode) {
        return ErrorArray.get(errCode, "未知错误。");
    }
}
