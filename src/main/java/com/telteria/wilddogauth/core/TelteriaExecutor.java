/*
 * Process-wide single background thread. Tasks passed to execute run one at a time in submission
 * order, so they never overlap.
 */
package com.telteria.wilddogauth.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的后台线程.
 */
public class TelteriaExecutor {

    private static final TelteriaExecutor instance = new TelteriaExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TelteriaExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
