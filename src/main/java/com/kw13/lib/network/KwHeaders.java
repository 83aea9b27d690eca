/*
 * OkHttp interceptor that rebuilds each request with an App-Info header, adds the bearer token
 * when one is saved, and passes the request on through the chain.
 */
package com.kw13.lib.network;

import com.kw13.lib.account.AccountManager;
import com.kw13.lib.model.AppInfo;
import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.CheckUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求的公共 header：登录 token（Authorization: Bearer）与 App 信息.
 */
public class KwHeaders implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // App-Info is updated and serialized again on every request, so it reflects the current
        // state each time. header replaces any value the request already had.
        Request.Builder builder = chain.request().newBuilder()
                .header("App-Info", AppInfo.get().update(BaseApp.getInstance()).toHttpHeaderJson());
        String token = AccountManager.getInstance().getAccountInfo().getToken();
        // Without a usable token no Authorization header is added, and the request goes out
        // without one.
        if (CheckUtils.isAvailable(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        return chain.proceed(builder.build());
    }
}
