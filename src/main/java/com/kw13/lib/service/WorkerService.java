/*
 * Android service that owns a PollingWorker: it starts the worker when created and stops it when
 * destroyed. It keeps a static reference to the last created instance, and returns null from
 * onBind, so it cannot be bound.
 */
package com.kw13.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class WorkerService extends Service {

    private static final String TAG = "WorkerService";
    private static WorkerService instance;
    private PollingWorker worker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startWorker();
    }

    @Override
    public void onDestroy() {
        stopWorker();
        super.onDestroy();
    }

    private void startWorker() {
        worker = new PollingWorker();
        worker.start();
    }

    private void stopWorker() {
        // Relies on onCreate having created worker before onDestroy runs.
        worker.stop();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
