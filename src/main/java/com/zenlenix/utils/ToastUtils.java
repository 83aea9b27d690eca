/*
 * Queues short or long toasts on the main looper, so they can be requested from any thread.
 */
package com.zenlenix.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenlenix.app.BaseApp;

/**
 * 通过应用 Context 在主线程显示 Toast.
 */
public class ToastUtils {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // The toast is posted even when called on the main thread, so it shows only after the
        // current message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApp.getInstance(), msg, duration).show();
            }
        });
    }
}
