/*
 * Runs posted events on the Android main thread through a Handler bound to the main looper;
 * shutdown and restart have nothing to stop or resume.
 */
package com.telteria.wilddogauth.android;

import android.os.Handler;
import android.os.Looper;

import com.telteria.wilddogauth.common.EventTarget;

public class AndroidEventTarget implements EventTarget {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void postEvent(Runnable r) {
        handler.post(r);
    }

    @Override
    public void shutdown() {
        // NOOP
    }

    @Override
    public void restart() {
        // NOOP
    }
}
