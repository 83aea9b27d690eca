/*
 * A sink for leveled, tagged, timestamped messages that reports its threshold level.
 */
package com.telteria.video.util.logging;

public interface Logger {
    void onLogMessage(Level level, String tag, String message, long msSinceEpoch);

    Level getLogLevel();

    enum Level {
        DEBUG,
        INFO,
        WARN,
        ERROR,
        NONE
    }
}
