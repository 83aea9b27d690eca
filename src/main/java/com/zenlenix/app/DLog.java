/*
 * Error-level logging gated on BaseApp's debug flag; a null message is logged as "null".
 */
package com.zenlenix.app;

import android.util.Log;

/**
 * 日志：只在 debug 时输出.
 */
public class DLog {

    public static void e(String tag, String msg) {
        if (BaseApp.isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
