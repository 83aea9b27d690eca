/*
 * Unwraps a JsonDataResponse. On success it returns data, which may be null. Otherwise it logs the
 * response type, stores it in preferences under the static tag, and throws ResponseCodeException,
 * which ends the stream in onError when this is used as a map function.
 */
package com.zenlenix.network;

import com.zenlenix.app.BaseApp;
import com.zenlenix.app.DLog;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.PreferencesUtils;

import rx.functions.Func1;

/**
 * 描述：只处理服务码的返回，success:false 时，中断流程.
 */
public class ResponseParse<T> implements Func1<JsonDataResponse<T>, T> {

    public static String tag;

    private String lastType;

    @Override
    public T call(JsonDataResponse<T> jsonDataResponse) {
        //判断操作是否成功
        if (!jsonDataResponse.isSuccess()) {
            lastType = jsonDataResponse.getType();


            DLog.e("type", lastType);

            // Stored only when both the type and the shared static tag are available; tag is a
            // single value for all instances.
            if (CheckUtils.isAvailable(lastType) && CheckUtils.isAvailable(tag)) {
                PreferencesUtils.putString(BaseApp.getInstance(), tag, lastType);
            }


            throw new ResponseCodeException(jsonDataResponse.statusCode, jsonDataResponse.getErroMsg());

        }
        return jsonDataResponse.getData();
    }
}
