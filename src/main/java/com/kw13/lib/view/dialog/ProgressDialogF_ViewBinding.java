/*
 * Binds ProgressDialogF's message view and clears it in unbind; there are no click handlers. A
 * second unbind throws because target is already null.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class ProgressDialogF_ViewBinding implements Unbinder {
    private ProgressDialogF target;


    @UiThread
    public ProgressDialogF_ViewBinding(final ProgressDialogF target, View source) {
        this.target = target;
        target.contentShow = Utils.findRequiredViewAsType(source, R.id.content_show, "field 'contentShow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgressDialogF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.contentShow = null;

    }
}
