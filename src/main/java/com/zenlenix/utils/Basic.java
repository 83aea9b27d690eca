/*
 * Static shortcuts to the app manager's current activity and the application's resources, which
 * DisplayUtils, SystemUtils and ViewUtils reach through here.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.zenlenix.app.AppManager;
import com.zenlenix.app.BaseApp;

/**
 * 全局的当前 Activity 与应用资源.
 */
public class Basic {

    public static Activity getActivity() {
        return AppManager.getAppManager().currentActivity();
    }

    public static Resources getResources() {
        return BaseApp.getInstance().getResources();
    }
}
