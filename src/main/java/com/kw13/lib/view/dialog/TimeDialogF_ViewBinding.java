/*
 * Binds TimeDialogF's title and picker fields and routes the confirm button to onConfirmClick
 * through a debouncing listener. unbind nulls both fields and the button's listener; calling it
 * again throws because target is already cleared.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;
import com.kw13.lib.widget.picker.TimePicker;

public class TimeDialogF_ViewBinding implements Unbinder {
    private TimeDialogF target;

    private View confirmBtnView;

    @UiThread
    public TimeDialogF_ViewBinding(final TimeDialogF target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type; time_picker must
        // be the custom TimePicker class.
        target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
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
        TimeDialogF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleShow = null;
        target.timePicker = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
