/*
 * Wraps Bugly's CrashReport in static helpers. initCrashReport starts it with the app id taken
 * from the um_app_key string resource and the debug flag off, and setUserId tags reports.
 * postCatchedException reports a caught throwable after optionally trimming its stack and
 * attaching the signed-in user.
 */
package com.kw13.proxylib;

import android.content.Context;

import com.zenlenix.exception.ImageLoadException;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.exception.KwUserInfo;
import com.kw13.lib.model.IUser;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.UnknownHostException;

public class BuglyProxyImpl {
    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    public static void initCrashReport(Context appContext) {
        CrashReport.initCrashReport(appContext, appContext.getString(R.string.um_app_key), false);
    }

    public static void postCatchedException(Thread t, Throwable e) {
        // For these two types, only the top frame of the exception and of its direct cause is
        // kept.
        boolean needIgnoreStack = e instanceof UnknownHostException || e instanceof ImageLoadException;
        if (needIgnoreStack) {
            trimStackTrace(e);
            trimStackTrace(e.getCause());
        }
        IUser user = AccountManager.getInstance().getAccountInfo().getUser();
        if (user != null) {
            // User details ride along as a suppressed exception on e itself, which is modified in
            // place before posting.
            e.addSuppressed(new KwUserInfo(user));
        }
        CrashReport.postCatchedException(e, t);
    }

    // Keeps only the top frame of the stack trace
    private static void trimStackTrace(Throwable e) {
        if (e == null || e.getStackTrace().length == 0) {
            return;
        }
        e.setStackTrace(new StackTraceElement[]{e.getStackTrace()[0]});
    }
}
