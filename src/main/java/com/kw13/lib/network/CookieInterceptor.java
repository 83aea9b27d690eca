/*
 * Keeps one session cookie shared by every instance for the whole process. Requests carry it as a
 * Cookie header when CheckUtils accepts it, and each response with Set-Cookie replaces it.
 */
package com.kw13.lib.network;

import com.zenlenix.utils.CheckUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {
    private static String cookie;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if(CheckUtils.isAvailable(cookie)){
            request = request.newBuilder().addHeader("Cookie", cookie).build();
        }
        Response response = chain.proceed(request);
        String cookieValue = response.header("Set-Cookie");
        if (cookieValue != null) {
            String[] result = cookieValue.split(";");
            if (CheckUtils.isAvailable(result)) {
                // Keeps only the name=value pair before the first semicolon, e.g. "sid=ab12;
                // Path=/" becomes "sid=ab12".
                cookie = result[0];
            }
        }
        return response;
    }

}
