/*
 * Keeps the app running after uncaught exceptions by sending them to one ExceptionHandler. install
 * nests a Looper.loop() inside a main-thread message and restarts it after each throwable, and
 * replaces the default uncaught handler so exceptions from other threads are posted to the main
 * thread. uninstall restores the saved default handler and posts a QuitCockroachException that
 * ends the nested loop, handing control back to the outer main loop.
 */
package com.zenlenix.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Cockroach {
    private static ExceptionHandler exceptionHandler;
    /**
     * Guards install and uninstall so repeated calls do nothing; both methods are synchronized on
     * the class.
     */
    private static boolean installed = false;
    private static Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * To install Cockroach.
     */
    public static synchronized void install(ExceptionHandler handler) {
        if (installed) {
            return;
        }

        installed = true;
        exceptionHandler = handler;

        // 在主线程中重新运行 Looper.loop()，捕获主线程消息处理中抛出的异常
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Messages dispatched by this nested loop run inside the try, so their
                        // exceptions land in the catch and the loop starts again instead of
                        // unwinding the main thread.
                        Looper.loop();
                    } catch (Throwable e) {
                        if (e instanceof QuitCockroachException) {
                            return;
                        }


                        handleException(e, Looper.getMainLooper()
                                .getThread());
                    }
                }
            }
        });
        // Saved so uninstall can put it back.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // 其他线程未捕获的异常转交到主线程处理
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable throwable) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleException(throwable, thread);
                    }
                });

            }
        });
    }

    /**
     * After uninstall exceptionHandler is null and the exception is dropped; Exceptions thrown by
     * the handler itself are caught and ignored.
     */
    private static void handleException(Throwable e, Thread t) {
        if (exceptionHandler != null) {
            try {
                trimStackTrace(e);
                trimStackTrace(e.getCause());

                exceptionHandler.handlerException(t, e);
            } catch (Exception handlerException) {
                // do nothing
            }
        }
    }

    /**
     * Cuts the trace at the first frame whose class name contains Cockroach's name, inner classes
     * included: [A.run, B.call, Cockroach$1.run, Handler.dispatchMessage] becomes [A.run, B.call].
     * A trace with no such frame is kept whole.
     */
    private static void trimStackTrace(Throwable e) {
        if (e == null)
            return;
        StackTraceElement[] stackTrace = e.getStackTrace();
        List<StackTraceElement> allSte = new ArrayList<StackTraceElement>();//需要显示的堆栈信息
        if (stackTrace != null) {
            for (StackTraceElement ste : stackTrace) {
                if (ste.getClassName().contains(
                        Cockroach.class.getName())) {
                    break;
                } else {
                    allSte.add(ste);
                }
            }
            e.setStackTrace(allSte.toArray(new StackTraceElement[allSte
                    .size()]));
        }
    }

    /**
     * To uninstall Cockroach, restore the default UncaughtExceptionHandler
     */
    public static synchronized void uninstall() {
        if (!installed) {
            return;
        }

        installed = false;
        // The handler is cleared before the quit message is posted, so exceptions caught before
        // the nested loop ends are ignored.
        exceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                throw new QuitCockroachException("Quit Cockroach.....");
            }
        });
    }

    public interface ExceptionHandler {

        /**
         * When uncaughtException occurred, this method would be invoke.
         *
         * @param thread the Thread which throws the exception. May be the MainThread.
         * @param throwable the exception.
         */
        void handlerException(Thread thread, Throwable throwable);
    }

    private Cockroach() {
        // NO-OP
    }
}
