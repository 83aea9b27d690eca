/*
 * Sends log output to Android's logcat: the level and component list go to DefaultLogger, and each
 * of the four level hooks passes its tag and message to the matching Log call.
 */
package com.telteria.wilddogauth.android;

import android.util.Log;

import com.telteria.wilddogauth.common.DefaultLogger;
import com.telteria.wilddogauth.common.Logger;

import java.util.List;

public class AndroidLogger extends DefaultLogger {
    public AndroidLogger(Logger.Level level, List<String> enabledComponents) {
        super(level, enabledComponents);
    }

    @Override
    protected String buildLogMessage(Logger.Level level, String component, String message, long msTimestamp) {
        // Returns the text unchanged because logcat records the tag, level and time of each entry
        // on its own.
        return message;
    }

    @Override
    protected void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    protected void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    protected void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    protected void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
