/*
 * Process-wide holder for the Android context, app id and token that the video code reads. It also
 * derives the server and signalling URLs from an app string resource. The Android context must be
 * set before either URL getter is called, because both dereference it.
 */
package com.telteria.video.core;

import android.content.Context;

/**
 * SDK 的全局状态：Android Context、APPID、Token 和视频服务器地址.
 */
public class VideoContext {

    private static final VideoContext instance = new VideoContext();

    private Context androidContext;
    private String appId;
    private String token;

    public static VideoContext getInstance() {
        return instance;
    }

    public Context getAndroidContext() {
        return androidContext;
    }

    public void setAndroidContext(Context androidContext) {
        this.androidContext = androidContext;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return 视频服务器地址，即应用的字符串资源 telteria_video_server，如 http://host:port
     */
    public String getServerUrl() {
        // The resource is looked up by name at run time. If the app defines no such string,
        // getIdentifier returns 0 and getString throws.
        int id = androidContext.getResources().getIdentifier("telteria_video_server", "string", androidContext.getPackageName());
        return androidContext.getString(id);
    }

    /**
     * @return 信令 WebSocket 地址
     */
    public String getSignalUrl() {
        return getServerUrl().replaceFirst("^http", "ws") + "/ws";
    }
}
