/*
 * Connects MenuDialogF's title and message views and routes its OK and cancel buttons to onOkClick
 * and onCancelClick, passing the clicked view. Both listeners are debouncing, so a quick second
 * tap is dropped while the first is handled. unbind nulls the fragment's view fields and both
 * buttons' listeners, and throws if called a second time.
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

public class MenuDialogF_ViewBinding implements Unbinder {
    private MenuDialogF target;

    private View okBtnView;
    private View cancelBtnView;

    @UiThread
    public MenuDialogF_ViewBinding(final MenuDialogF target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks the id or the view is not a TextView.
        target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
        target.contentShow = Utils.findRequiredViewAsType(source, R.id.content_show, "field 'contentShow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onOkClick'");
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuDialogF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleShow = null;
        target.contentShow = null;

        okBtnView.setOnClickListener(null);
        okBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
