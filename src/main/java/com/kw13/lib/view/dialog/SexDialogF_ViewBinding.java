/*
 * Binds SexDialogF's wheel and routes its confirm button to onConfirmClick through a debouncing
 * listener. unbind clears the wheel field and the button's listener, and throws if called twice.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.wheel.WheelView;
import com.kw13.lib.R;

public class SexDialogF_ViewBinding implements Unbinder {
    private SexDialogF target;

    private View confirmBtnView;

    @UiThread
    public SexDialogF_ViewBinding(final SexDialogF target, View source) {
        this.target = target;

        View view;
        target.sexWheel = Utils.findRequiredViewAsType(source, R.id.sex_wheel, "field 'sexWheel'", WheelView.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SexDialogF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sexWheel = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
