/*
 * Factory for platform pieces, each built for a Context: event targets, loggers, credential stores
 * and background tasks, plus user agent and version.
 */
package com.telteria.wilddogauth.common;

import com.telteria.wilddogauth.cache.CredentialStore;

import java.util.List;

/**
 * 平台相关的部分：事件线程、日志、后台任务和凭据存储.
 */
public interface Platform {
    EventTarget newEventTarget(Context ctx);

    Logger newLogger(Context ctx, Logger.Level level, List<String> components);

    String getUserAgent(Context ctx);

    void runBackgroundTask(Context ctx, Runnable r);

    String getPlatformVersion();

    CredentialStore newCredentialStore(Context ctx);
}
