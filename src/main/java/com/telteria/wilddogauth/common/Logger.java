/*
 * Receives log messages with level, tag and millisecond timestamp, and reports its minimum level.
 */
package com.telteria.wilddogauth.common;

/**
 * 日志接收者.
 */
public interface Logger {

    /** 按严重程度递增. */
    enum Level {
        DEBUG, INFO, WARN, ERROR, NONE
    }

    void onLogMessage(Level level, String tag, String message, long msTimestamp);

    Level getLogLevel();
}
