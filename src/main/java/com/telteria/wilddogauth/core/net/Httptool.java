/*
 * Sends blocking HTTP requests through one shared OkHttp client with 15-second connect and read
 * timeouts, and reports each outcome to a TelteriaValueCallback on the calling thread.
 * postWithPayload and get both pass their URL through server, which swaps the AUTH_HOST prefix for
 * the configured resource value. Both then hand the built request to execute, which parses the
 * body and picks onSuccess or onFailed.
 */
package com.telteria.wilddogauth.core.net;

import android.content.Context;

import com.telteria.wilddogauth.TelteriaAuth;
import com.telteria.wilddogauth.core.callback.TelteriaValueCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 认证服务器的同步请求：成功回调 JSONObject，失败回调错误码（服务器给出的 code，或 HTTP 状态）与信息.
 * 认证服务器的地址来自应用的字符串资源 telteria_auth_server.
 */
public class Httptool {

    private static final String AUTH_HOST = "https://auth.telteria.com";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public static void postWithPayload(String url, Map payload, TelteriaValueCallback callback) {
        // A null payload is sent as an empty JSON object, "{}".
        RequestBody body = RequestBody.create(JSON, new JSONObject(payload == null ? new java.util.HashMap() : payload).toString());
        execute(new Request.Builder().url(server(url)).post(body).build(), callback);
    }

    public static void get(String url, Map query, TelteriaValueCallback callback) {
        HttpUrl.Builder builder = HttpUrl.parse(server(url)).newBuilder();
        if (query != null) {
            for (Object key : query.keySet()) {
                // Each query entry goes through String.valueOf on both key and value, so a null
                // value is sent as the text "null".
                builder.addQueryParameter(String.valueOf(key), String.valueOf(query.get(key)));
            }
        }
        execute(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    private static String server(String url) {
        Context context = TelteriaAuth.getAndroidContext();
        // The resource is looked up by name at run time, so TelteriaAuth's Android context must be
        // set before any request is made.
        int id = context.getResources().getIdentifier("telteria_auth_server", "string", context.getPackageName());
        // Only URLs that start with AUTH_HOST are rewritten, and the rest of the URL is kept:
        // AUTH_HOST followed by /user becomes the resource value followed by /user. Any other URL
        // is returned unchanged.
        return url.startsWith(AUTH_HOST) ? context.getString(id) + url.substring(AUTH_HOST.length()) : url;
    }

    @SuppressWarnings("unchecked")
    private static void execute(Request request, TelteriaValueCallback callback) {
        Response response = null;
        try {
            response = client.newCall(request).execute();
            String text = response.body() == null ? "" : response.body().string();
            // A body that does not start with '{' after trimming, such as an empty body or an HTML
            // error page, yields an empty JSONObject instead of a parse failure.
            JSONObject json = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
            if (response.isSuccessful()) {
                callback.onSuccess(json);
            } else {
                JSONObject error = json.optJSONObject("error");
                // For a 404 whose body holds an error object with code 1001, the callback gets
                // 1001 and that object's message. Without the object it gets 404 and the raw body
                // text.
                callback.onFailed(error != null ? error.optInt("code", response.code()) : response.code(),
                        error != null ? error.optString("message") : text);
            }
        } catch (IOException | org.json.JSONException e) {
            // Network failures and malformed JSON bodies both report code -1.
            callback.onFailed(-1, String.valueOf(e));
        } finally {
            // Closing in finally releases the response on every path, including when a callback
            // throws an unchecked exception.
            if (response != null) {
                response.close();
            }
        }
    }
}
