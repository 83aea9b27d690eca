/*
 * Background loop for tasks run now or after a delay, which can be shut down and restarted.
 */
package com.telteria.wilddogauth.common;

import java.util.concurrent.ScheduledFuture;

/**
 * SDK 的后台任务循环.
 */
public interface RunLoop {
    void scheduleNow(Runnable r);

    ScheduledFuture<?> schedule(Runnable r, long milliseconds);

    void shutdown();

    void restart();
}
