/*
 * Wraps a FragmentActivity to show and hide a progress dialog, show alert dialogs and start other
 * activities by id, passing the work to DialogFactory, IntentUtils and SystemUtils. The activity
 * is held only weakly, so each call first reads it and does nothing once it has been collected.
 * hideLoading is the exception, as DialogFactory.hideProgress takes no activity.
 */
package com.kw13.lib.view.delegate;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenlenix.utils.SystemUtils;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.DialogFactory;

import java.lang.ref.WeakReference;

/**
 * 基础对话框类, 提供 对话框的基本操作以及页面跳转
 */

public class BusinessDelegate {
    private WeakReference<FragmentActivity> activityRef;

    public BusinessDelegate(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void showLoading() {
        showLoading("正在加载...");
    }

    public void showLoading(String message) {
        FragmentActivity activity = activityRef.get();
        if (activity != null)
            DialogFactory.showProgress(activity.getSupportFragmentManager(), message);
    }

    public void hideLoading() {
        DialogFactory.hideProgress();
    }

    public void alert(String message) {
        // Alerts given without a title use the default title "提示" and no click listener.
        alert("提示", message, null);
    }

    public void alert(String title, String message) {
        alert(title, message, null);
    }

    public void alert(String message, View.OnClickListener listener) {
        alert("提示", message, listener);
    }

    public void alert(String title, String message, View.OnClickListener listener) {
        FragmentActivity activity = activityRef.get();
        if (activity != null)
            DialogFactory.alert(activity.getSupportFragmentManager(), title, message, listener);
    }

    public void gotoActivity(String id) {
        if (activityRef.get() != null)
            IntentUtils.gotoActivity(activityRef.get(), id);
    }

    public void gotoActivityForResult(String id, int request) {
        if (activityRef.get() != null)
            IntentUtils.gotoActivityForResult(activityRef.get(), id, request);
    }

    /**
     * 隐藏软键盘和加载框
     */
    public void onDestroy() {
        // The soft keyboard is hidden only while the activity is still reachable, but the progress
        // dialog is hidden in either case.
        FragmentActivity activity = activityRef.get();
        if (activity != null)
            SystemUtils.hideSoftInput(activity);
        hideLoading();
    }
}
