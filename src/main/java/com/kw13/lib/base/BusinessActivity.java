/*
 * Activity base that creates a business delegate in onCreate and forwards loading indicators,
 * alert dialogs and class-name navigation to it. The delegate is released in onDestroy after the
 * superclass has finished.
 */
package com.kw13.lib.base;

import android.os.Bundle;
import android.view.View;

import com.zenlenix.app.BaseActivity;
import com.kw13.lib.view.delegate.BusinessDelegate;
import com.kw13.lib.view.iview.ILoadingView;

public class BusinessActivity extends BaseActivity implements ILoadingView {
    private BusinessDelegate businessDelegate;

    /**
     * Default is 0; the method is protected so subclasses can override it.
     */
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created after super.onCreate, so any of these forwarding methods called
        // from the superclass's onCreate would find it null.
        businessDelegate = new BusinessDelegate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        businessDelegate.onDestroy();
    }

    @Override
    public void showLoading() {
        businessDelegate.showLoading();
    }

    @Override
    public void showLoading(String hint) {
        businessDelegate.showLoading(hint);
    }

    @Override
    public void hideLoading() {
        businessDelegate.hideLoading();
    }

    public void alert(String message) {
        businessDelegate.alert(message);
    }

    public void alert(String title, String message) {
        businessDelegate.alert(title, message);
    }

    public void alert(String message, View.OnClickListener listener) {
        businessDelegate.alert(message, listener);
    }

    public void alert(String title, String message, View.OnClickListener listener) {
        businessDelegate.alert(title, message, listener);
    }

    public void gotoActivity(String className) {
        businessDelegate.gotoActivity(className);
    }

    public void gotoActivityForResult(String className, int requestCode) {
        businessDelegate.gotoActivityForResult(className, requestCode);
    }
}
