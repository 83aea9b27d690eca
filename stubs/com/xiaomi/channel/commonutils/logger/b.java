/*
 * Stand-in for the unserved Xiaomi push SDK's logger: messages go to the Android log.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b {

    private static final String TAG = "MiPush";

    public static void a(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
