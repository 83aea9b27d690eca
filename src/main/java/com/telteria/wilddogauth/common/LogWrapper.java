/*
 * Binds a Logger to a fixed tag and an optional prefix. Each level method prefixes the message,
 * appends the throwable's stack trace where one is given, stamps the current wall-clock time and
 * forwards the result to Logger.onLogMessage.
 */
package com.telteria.wilddogauth.common;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogWrapper {

    private static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    private final Logger logger;
    private final String tag;
    private final String prefix;

    public LogWrapper(Logger logger, String tag) {
        this(logger, tag, null);
    }

    public LogWrapper(Logger logger, String tag, String prefix) {
        this.logger = logger;
        this.tag = tag;
        this.prefix = prefix;
    }

    /**
     * The throwable must be non-null here, since its stack trace is always appended.
     */
    public void error(String message, Throwable throwable) {
        message = withPrefix(message) + "\n" + LogWrapper.stackTraceToString(throwable);
        logger.onLogMessage(Logger.Level.ERROR, tag, message, timestamp());
    }

    public void warn(String message) {
        this.warn(message, null);
    }

    public void warn(String message, Throwable throwable) {
        message = withPrefix(message);
        if (throwable != null) {
            message += "\n" + LogWrapper.stackTraceToString(throwable);
        }
        logger.onLogMessage(Logger.Level.WARN, tag, message, timestamp());
    }

    public void info(String message) {
        message = withPrefix(message);
        logger.onLogMessage(Logger.Level.INFO, tag, message, timestamp());
    }

    public void debug(String message) {
        this.debug(message, null);
    }

    /**
     * True when the logger's level is DEBUG or is declared before DEBUG in Logger.Level.
     */
    public boolean logsDebug() {
        return logger.getLogLevel().ordinal() <= Logger.Level.DEBUG.ordinal();
    }

    public void debug(String message, Throwable throwable) {
        message = withPrefix(message);
        if (throwable != null) {
            message += "\n" + LogWrapper.stackTraceToString(throwable);
        }
        // Callers are expected to check logsDebug first; with assertions enabled, a debug call on
        // a logger set above DEBUG fails here, and otherwise the message is forwarded anyway.
        assert this.logsDebug();
        logger.onLogMessage(Logger.Level.DEBUG, tag, message, timestamp());
    }

    private long timestamp() {
        return System.currentTimeMillis();
    }

    /**
     * With prefix "conn" and message "open" the result is "conn - open"; a null prefix leaves the
     * message as it is.
     */
    private String withPrefix(String message) {
        return (prefix != null ? prefix + " - " + message : message);
    }
}
