/*
 * Application base class that, on startup, records itself and the UI thread in static fields,
 * points network code at AppManager's current activity, and installs Cockroach with itself as the
 * handler for otherwise uncaught exceptions. Subclasses supply handlerException. Static accessors
 * such as getInstance, isMainThread and getUIThread only give meaningful results once onCreate has
 * run.
 */
package com.zenlenix.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.ImageLoader;


import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseApp
        extends Application implements Cockroach.ExceptionHandler {
    private static BaseApp instance;
    private static Thread uiThread;
    public AppManager mAppManager;

    /**
     * Process-wide flags, both true until a setter changes them.
     */
    private static boolean debug = true;
    private static boolean test = true;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        BaseApp.debug = debug;
    }

    public static boolean isTest() {
        return test;
    }

    public static void setTest(boolean test) {
        BaseApp.test = test;
    }

    /**
     * The cast is unchecked: the caller picks APP, and assigning the result to the wrong subclass
     * fails with ClassCastException at the call site; returns null before onCreate.
     */
    public static <APP extends BaseApp> APP getInstance() {
        return (APP) instance;
    }

    public void removeNotification() {
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancelAll();
    }

    /**
     * Logging out here only clears every notification this app has posted.
     */
    public void logout() {
        removeNotification();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        AppUtils.syncIsDebug(this);
        instance = this;
        uiThread = Thread.currentThread();
        mAppManager = AppManager.getAppManager();
        // The callback asks AppManager for its current activity each time it is called, not once
        // at startup.
        NetWorkUtils.init(new NetWorkUtils.IGetActivity() {
            @Override
            public Activity getActivity() {
                return AppManager.getAppManager().currentActivity();
            }
        });
        Cockroach.install(this);
        ImageLoader.init(getApplicationContext());
    }

    public static void runInMainThread(final Runnable runnable) {
        if (runnable!=null){
            // The runnable is held until it has run, even when the caller keeps no reference.
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    runnable.run();
                }
            });
        }

    }

    public static boolean isMainThread() {
        return Thread.currentThread() == uiThread;
    }

    public static Thread getUIThread() {
        return uiThread;
    }
}
