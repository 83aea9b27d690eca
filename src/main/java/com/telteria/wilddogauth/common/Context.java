/*
 * Holds the auth code's environment: a static application context, plus a logger and credential
 * store built from an Android platform on the first freeze. Until freeze runs, getCredentialStore
 * returns null and getLogger wraps a null logger. setAndroidContext must be called before freeze.
 */
package com.telteria.wilddogauth.common;

import com.telteria.wilddogauth.android.AndroidPlatform;
import com.telteria.wilddogauth.cache.CredentialStore;

/**
 * SDK 的运行环境：freeze 之后由平台给出日志和凭据存储.
 */
public class Context {

    private static android.content.Context androidContext;

    private Logger logger;
    private CredentialStore credentialStore;
    private boolean frozen;

    public static void setAndroidContext(android.content.Context context) {
        // Keeps the application context rather than the one passed in, so a passed activity is not
        // retained.
        androidContext = context.getApplicationContext();
    }

    public synchronized void freeze() {
        // Later calls do nothing, so the logger and store are built once.
        if (!frozen) {
            frozen = true;
            Platform platform = new AndroidPlatform(androidContext);
            logger = platform.newLogger(this, Logger.Level.INFO, null);
            credentialStore = platform.newCredentialStore(this);
        }
    }

    public CredentialStore getCredentialStore() {
        return credentialStore;
    }

    public LogWrapper getLogger(String component) {
        return new LogWrapper(logger, component);
    }

    /**
     * @return 保存登录会话用的键
     */
    public String getSessionPersistenceKey() {
        return "default";
    }
}
