/*
 * Prints messages through Android Log when their level is at or above the threshold and their tag
 * passes an optional allow-set.
 */
package com.telteria.video.util.logging;

import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TelteriaLogger implements Logger {
    private final Set<String> tags;
    private final Level level;

    public TelteriaLogger(Level level, List<String> tagList) {
        // A null or empty list means every tag passes. Otherwise the tags are copied into a set
        // for lookups.
        if (tagList != null && tagList.size() != 0) {
            this.tags = new HashSet<>(tagList);
        } else {
            this.tags = null;
        }

        this.level = level;
    }

    @Override
    public Level getLogLevel() {
        return this.level;
    }

    protected boolean shouldLog(Level level, String tag) {
        // Compares enum ordinals. With a WARN threshold, an INFO message (ordinal 1 < 2) is
        // dropped and an ERROR message is printed.
        return level.ordinal() >= this.level.ordinal() && (this.tags == null || this.tags.contains(tag));
    }

    @Override
    public void onLogMessage(Level level, String tag, String message, long msSinceEpoch) {
        if (this.shouldLog(level, tag)) {
            switch (level) {
                case ERROR:
                    this.error(tag, message);
                    break;
                case WARN:
                    this.warn(tag, message);
                    break;
                case INFO:
                    this.info(tag, message);
                    break;
                case DEBUG:
                    this.debug(tag, message);
                    break;
                // NONE is a threshold, not a message level. A NONE message that passes shouldLog
                // throws here.
                case NONE:
                default:
                    throw new RuntimeException("Should not reach here!");
            }
        }

    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }
}
