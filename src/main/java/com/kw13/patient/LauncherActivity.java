/*
 * Supplies the patient app's launch targets to BaseLauncherActivity: toMain opens the route
 * video/inquiry, toLogin opens wxlogin, and the status bar is painted white; the base class
 * decides which target runs.
 */
package com.kw13.patient;

import android.graphics.Color;

import com.githang.statusbar.StatusBarCompat;
import com.kw13.lib.BaseLauncherActivity;
import com.kw13.lib.model.MiPushBean;

public class LauncherActivity extends BaseLauncherActivity {

    @Override
    protected void toMain() {
        gotoActivity("video/inquiry");
    }

    @Override
    protected void toLogin() {
        gotoActivity("wxlogin");
    }

    @Override
    public void toPager(MiPushBean pushBean) {

    }

    @Override
    protected void setStatusColor() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
    }
}
