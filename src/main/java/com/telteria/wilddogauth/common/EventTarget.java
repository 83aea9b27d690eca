/*
 * Destination for posted event callbacks, which can be shut down and restarted.
 */
package com.telteria.wilddogauth.common;

/**
 * 事件回调所在的线程.
 */
public interface EventTarget {
    void postEvent(Runnable r);

    void shutdown();

    void restart();
}
