/*
 * Supplies the Android implementations the library asks a Platform for: main-thread event
 * delivery, logcat logging, a credential store and background threads. None of the methods use the
 * library Context argument; the credential store is built on the application context captured at
 * construction.
 */
package com.telteria.wilddogauth.android;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.telteria.wilddogauth.cache.CredentialStore;
import com.telteria.wilddogauth.common.EventTarget;
import com.telteria.wilddogauth.common.Logger;
import com.telteria.wilddogauth.common.Platform;

import java.util.List;

public class AndroidPlatform implements Platform {

    private final Context appContext;

    public AndroidPlatform(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // caller's context, which may be a short-lived Activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public EventTarget newEventTarget(com.telteria.wilddogauth.common.Context ctx) {
        return new AndroidEventTarget();
    }

    @Override
    public Logger newLogger(com.telteria.wilddogauth.common.Context ctx, Logger.Level level, List<String> components) {
        return new AndroidLogger(level, components);
    }

    @Override
    public String getUserAgent(com.telteria.wilddogauth.common.Context ctx) {
        // For example, API level 30 yields "30/Android".
        return Build.VERSION.SDK_INT + "/Android";
    }

    @Override
    public void runBackgroundTask(com.telteria.wilddogauth.common.Context ctx, final Runnable r) {
        // Each task gets its own new thread; nothing is pooled or reused.
        new Thread() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    Log.e("Telteria", "An unexpected error occurred. Please contact support@sdk-vendor.example. Details: " + t.getMessage());
                    // After logging, the failure is rethrown wrapped, so the thread still ends
                    // through its uncaught-exception handling.
                    throw new RuntimeException(t);
                }
            }
        }.start();
    }


    @Override
    public String getPlatformVersion() {
        return "android-2.0.2";
    }

    @Override
    public CredentialStore newCredentialStore(com.telteria.wilddogauth.common.Context ctx) {
        return new AndroidCredentialStore(appContext);
    }
}
