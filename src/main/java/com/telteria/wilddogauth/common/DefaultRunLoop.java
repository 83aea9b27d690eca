/*
 * Runs library work on one daemon worker thread from a scheduled thread pool. Both scheduling
 * methods wrap the task so any Throwable is logged through reportUncaught instead of being lost,
 * and the thread factory's uncaught-exception handler reports anything that still escapes.
 * shutdown and restart only switch the core pool size between zero and one, so an idle worker is
 * allowed to end after the three-second keep-alive.
 */
package com.telteria.wilddogauth.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DefaultRunLoop implements RunLoop {
    private ScheduledThreadPoolExecutor executor;
    private LogWrapper logger;

    private void reportUncaught(Throwable error) {
        String message = "Uncaught exception in Telteria runloop (2.0.2). Please report to support@sdk-vendor.example";
        logger.error(message, error);
    }

    public DefaultRunLoop(Context ctx) {
        ThreadFactory threadFactory = new WorkerThreadFactory();
        executor = new ScheduledThreadPoolExecutor(1, threadFactory);
        executor.setKeepAliveTime(3, TimeUnit.SECONDS);
        logger = ctx.getLogger("DefaultRunLoop");
    }

    @Override
    public void scheduleNow(final Runnable r) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable error) {
                    reportUncaught(error);
                }
            }
        });
    }

    @Override
    public ScheduledFuture<?> schedule(final Runnable r, long milliseconds) {
        // Catching inside the task matters here: without it the executor would store the exception
        // in the returned future, where nobody sees it unless get is called.
        return executor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable error) {
                    reportUncaught(error);
                }
            }
        }, milliseconds, TimeUnit.MILLISECONDS);
    }

    @Override
    public void shutdown() {
        executor.setCorePoolSize(0);
    }

    @Override
    public void restart() {
        executor.setCorePoolSize(1);
    }

    class WorkerThreadFactory implements ThreadFactory {
        ThreadFactory delegate;

        WorkerThreadFactory() {
            delegate = Executors.defaultThreadFactory();
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = delegate.newThread(r);
            t.setName("TelteriaMainWorker");
            // Daemon status keeps this worker from holding the JVM open at exit.
            t.setDaemon(true);
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    reportUncaught(e);
                }
            });
            return t;
        }
    }
}
