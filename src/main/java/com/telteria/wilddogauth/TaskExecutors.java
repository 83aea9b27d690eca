package com.telteria.wilddogauth;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Container for commonly-used Executors for use with Telteria Authentication Task APIs.
 *
 */
public final class TaskExecutors {
  /**
   * Posts the Task's success/failure callback to the main thread.
   */
  public static final Executor MAIN_THREAD = new MainThreadExecutor();

  /**
   * Java Executor that runs the task callbacks immediately on the same thread that
   * signals completion of the task. This Executor should only be used for
   * callbacks that return quickly.
   */
  public static final Executor DIRECT_EXECUTOR = new Executor() {
    @Override
    public void execute(Runnable command) {
      command.run();
    }
  };

  private TaskExecutors() {
    // Private constructor for a pure, static namespace.
  }

  static final class MainThreadExecutor implements Executor {
    /**
     * Bound to the main looper at construction, so the executor can be created on any thread and
     * still posts to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor() {
    }

    @Override
    public void execute(Runnable command) {
      // post only enqueues the command, so execute returns at once even when called on the main
      // thread; the callback runs on a later turn of the main loop.
      handler.post(command);
    }
  }
}
