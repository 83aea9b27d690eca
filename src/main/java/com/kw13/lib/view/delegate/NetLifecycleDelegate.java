/*
 * Adapts view lifecycle callbacks to LifecycleSubjectDelegate. View creation calls onCreate and
 * view destruction calls onDestroy, so work tied to that subject follows the view's lifetime. The
 * activity-result, permission-result and back-press callbacks are accepted but do nothing here.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.kw13.lib.base.IViewDelegate;
import com.zenlenix.network.LifecycleSubjectDelegate;

/**
 * 把界面的生命周期交给 LifecycleSubjectDelegate，使请求在界面停止时结束.
 */
public class NetLifecycleDelegate extends LifecycleSubjectDelegate implements IViewDelegate {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        onCreate();
    }

    @Override
    public void onDestroyView() {
        onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public void onBackPressed() {
    }
}
