/*
 * Formats messages and forwards them to a Logger, together with the wrapper's tag and the current
 * time in milliseconds. The Logger decides whether to print them.
 */
package com.telteria.video.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogWrapper {


    private static final String DEFAULT_TAG = "orangeline";

    private final String prefix;
    private final Logger logger;
    private final String tag;


    public LogWrapper(Logger wrapped, String tag) {
        this(wrapped, tag, DEFAULT_TAG);
    }

    public LogWrapper(Logger wrapped, String tag, String prefix) {
        this.logger = wrapped;
        this.tag = tag;
        this.prefix = prefix;
    }

    private static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * This overload sends msg unchanged, without the prefix that the other methods add.
     */
    public void error(String msg) {
        this.logger.onLogMessage(Logger.Level.ERROR, this.tag, msg, getTimestamp());
    }

    /**
     * The stack trace goes after a newline, following the prefixed message.
     */
    public void error(String msg, Throwable throwable) {
        msg = this.formatMessage(msg) + "\n" + stackTraceToString(throwable);
        this.logger.onLogMessage(Logger.Level.ERROR, this.tag, msg, getTimestamp());
    }

    public void warn(String msg) {
        this.warn(msg, null);
    }

    public void warn(String msg, Throwable e) {
        msg = this.formatMessage(msg);
        if (e != null) {
            msg = msg + "\n" + stackTraceToString(e);
        }

        this.logger.onLogMessage(Logger.Level.WARN, this.tag, msg, getTimestamp());
    }

    public void info(String msg) {
        this.logger.onLogMessage(Logger.Level.INFO, this.tag, this.formatMessage(msg), getTimestamp());
    }

    /**
     * The cast to Throwable sends the call to the three-argument overload and keeps null out of
     * args.
     */
    public void debug(String msg, Object... args) {
        this.debug(msg, (Throwable) null, args);
    }

    public void debug(String msg, Throwable throwable, Object... args) {
        // The check comes before formatting, so String.format is not run when debug output is off.
        if (this.logsDebug()) {
            msg = this.formatMessage(msg, args);
            if (throwable != null) {
                msg = msg + "\n" + stackTraceToString(throwable);
            }

            this.logger.onLogMessage(Logger.Level.DEBUG, this.tag, msg, getTimestamp());
        }

    }

    public boolean logsDebug() {
        // Returns true only when the logger's level is DEBUG, since DEBUG has the lowest ordinal.
        return this.logger.getLogLevel().ordinal() <= Logger.Level.DEBUG.ordinal();
    }

    private long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * String.format runs only when args are given, so a lone '%' in an argument-free message is
     * kept as is. With prefix "orangeline", msg "x=%d" and args 5, the result is "orangeline -
     * x=5".
     */
    private String formatMessage(String msg, Object... args) {
        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        return this.prefix != null ? this.prefix + " - " + msg : msg;
    }
}
