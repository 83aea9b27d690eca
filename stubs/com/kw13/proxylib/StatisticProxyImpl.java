/*
 * Stand-in for the app's analytics SDK, which is not served: events are only written to the log.
 */
package com.kw13.proxylib;

import android.content.Context;
import android.util.Log;

public class StatisticProxyImpl {

    public static void init(Context context) {
        Log.i("Statistic", "init " + context.getString(R.string.um_app_key));
    }

    public static void clickEvent(Context context, String eventId) {
        Log.i("Statistic", "click " + eventId);
    }
}
