/*
 * Builds Retrofit instances on top of an OkHttpClient.Builder and supplies two ready-made
 * interceptors. The Builder collects interceptors and timeouts, and build then creates the client
 * and wires RxJava call adapting and Gson conversion onto the given base URL. The logging
 * interceptor routes OkHttp's log lines through DLog, so they appear only in debug.
 */
package com.zenlenix.network.utils;

import com.zenlenix.app.BaseApp;
import com.zenlenix.app.DLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 的构建：RxJava 1 的 CallAdapter 与 Gson 的 Converter.
 */
public class RetrofitHelper {

    /**
     * debug 时在日志中输出请求与响应.
     */
    public static Interceptor getDefaultHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                DLog.e("http", message);
            }
        });
        // The level is fixed when the interceptor is made, so a debug flag changed later does not
        // affect interceptors already built. BODY logs request and response lines, headers and
        // bodies.
        interceptor.setLevel(BaseApp.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    /**
     * 以请求的 Cache-Control 改写响应的缓存头，使服务端的 Pragma/no-cache 不影响客户端缓存策略.
     */
    public static Interceptor getRewriteCacheControlInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                String cacheControl = request.header("Cache-Control");
                // A request without Cache-Control gets the server's response untouched.
                if (cacheControl == null) {
                    return response;
                }
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", cacheControl)
                        .build();
            }
        };
    }

    public static class Builder {
        private final String baseUrl;
        /**
         * Accumulates settings until build is called; any timeout left unset keeps OkHttp's
         * default.
         */
        private final OkHttpClient.Builder client = new OkHttpClient.Builder();

        public Builder(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            // Application interceptors run once per call, even when the response is served from
            // the cache.
            client.addInterceptor(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            // Network interceptors see each request that goes to the network and are skipped for
            // cache hits; the responses they rewrite are what OkHttp's cache stores.
            client.addNetworkInterceptor(interceptor);
            return this;
        }

        /**
         * @param seconds 秒
         */
        public Builder setConnectTimeout(int seconds) {
            client.connectTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Builder setReadTimeout(int seconds) {
            client.readTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Builder setWriteTimeout(int seconds) {
            client.writeTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Retrofit build() {
            // Each build call makes a new OkHttpClient from the current settings. Retrofit rejects
            // a base URL whose path does not end in a slash.
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }
}
