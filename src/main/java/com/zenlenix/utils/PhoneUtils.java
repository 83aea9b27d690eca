/*
 * Starts system activities from a given activity: either the dialer with a number filled in, or
 * the home screen.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /**
     * 打开拨号界面.
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL only shows the number in the dialer; the user still places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 回到桌面，应用留在后台.
     */
    public static void doHomeHandle(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}
