/*
 * Filters log messages by a minimum level and an optional set of component tags. Messages that
 * pass are formatted as timestamp, level, tag and message, then routed by level to an output
 * method that subclasses can override. Errors go to standard error and everything else to standard
 * output.
 */
package com.telteria.wilddogauth.common;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 输出不低于 level 的日志；给出组件名单时只输出其中组件的日志.
 */
public class DefaultLogger implements Logger {

    private final Level minLevel;
    private final Set<String> enabledComponents;

    public DefaultLogger(Level level, List<String> enabledComponents) {
        this.minLevel = level;
        // A null list means no tag filter. The list is copied into a set, so later changes to it
        // have no effect.
        this.enabledComponents = enabledComponents == null ? null : new HashSet<>(enabledComponents);
    }

    @Override
    public void onLogMessage(Level level, String tag, String message, long msTimestamp) {
        // Levels compare in declaration order, so with minimum WARN only WARN and ERROR pass.
        if (level.ordinal() < minLevel.ordinal() || (enabledComponents != null && !enabledComponents.contains(tag))) {
            return;
        }
        String line = buildLogMessage(level, tag, message, msTimestamp);
        switch (level) {
            case ERROR:
                error(tag, line);
                break;
            case WARN:
                warn(tag, line);
                break;
            case INFO:
                info(tag, line);
                break;
            // Both DEBUG and NONE messages reach debug.
            default:
                debug(tag, line);
                break;
        }
    }

    @Override
    public Level getLogLevel() {
        return minLevel;
    }

    protected String buildLogMessage(Level level, String tag, String message, long msTimestamp) {
        // Produces lines like 123 [WARN] auth: retry.
        return msTimestamp + " [" + level + "] " + tag + ": " + message;
    }

    protected void error(String tag, String message) {
        System.err.println(message);
    }

    protected void warn(String tag, String message) {
        System.out.println(message);
    }

    protected void info(String tag, String message) {
        System.out.println(message);
    }

    protected void debug(String tag, String message) {
        System.out.println(message);
    }
}
