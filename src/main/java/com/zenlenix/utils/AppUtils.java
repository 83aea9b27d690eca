/*
 * Keeps BaseApp's debug flag in step with the installed build.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zenlenix.app.BaseApp;

public class AppUtils {

    /**
     * 以应用是否可调试（android:debuggable）同步 BaseApp 的 debug 标记.
     */
    public static void syncIsDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit: a debuggable build gives true, any other gives false.
        // DLog calls made before this use whatever value the flag already had.
        BaseApp.setDebug((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static boolean isDebug() {
        return BaseApp.isDebug();
    }
}
