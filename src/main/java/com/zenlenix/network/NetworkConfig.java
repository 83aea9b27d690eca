package com.zenlenix.network;

/**
 * <p/>
 * 描述：网络请求配置
 */
public class NetworkConfig {

    /**
     * read from cache for 7 day
     */
    public static final long CACHE_STALE_LONG = 60 * 60 * 24 * 7;

    //请求超时配置
    /**
     * 网络请求 TimeOut
     */
    public static final int HTTP_CONNECT_TIMEOUT = 15;
    /**
     * Measured in seconds, like the other timeouts.
     */
    public static final int HTTP_READ_TIMEOUT = 60;
    public static final int HTTP_WRITE_TIMEOUT = 60;

    //上传请求超时配置
    /**
     * 上传请求 TimeOut
     */
    public static final int UPLOAD_CONNECT_TIMEOUT = 15;
    /**
     * Upload read and write allow 180 seconds, three times the normal request limit.
     */
    public static final int UPLOAD_READ_TIMEOUT = 60*3;
    public static final int UPLOAD_WRITE_TIMEOUT = 60*3;
}
