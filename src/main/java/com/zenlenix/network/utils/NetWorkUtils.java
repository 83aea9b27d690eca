/*
 * Answers connectivity questions through the system ConnectivityManager. The Context comes from an
 * optional IGetActivity set by init. It falls back to the BaseApp instance when none is set or the
 * provider returns null, so isNetworkAvailable works before any Activity exists.
 */
package com.zenlenix.network.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlenix.app.BaseApp;

public class NetWorkUtils {

    /**
     * 网络层需要 Context 时才去取当前 Activity.
     */
    public interface IGetActivity {
        Activity getActivity();
    }

    private static IGetActivity getActivity;

    public static void init(IGetActivity iGetActivity) {
        // Replaces any earlier provider; passing null restores the BaseApp fallback.
        getActivity = iGetActivity;
    }

    private static Context context() {
        Activity activity = getActivity == null ? null : getActivity.getActivity();
        return activity != null ? activity : BaseApp.getInstance();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service yields null, which both callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(context());
        // A known network that is not yet connected, such as one still connecting, counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * @return "WIFI"、"MOBILE" 等；无网络时为 "NONE"
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Unlike isNetworkAvailable, this takes its Context from the caller instead of the
        // provider.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
