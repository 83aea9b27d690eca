/*
 * Routes ShareDialogF's cancel button to onCancelClick and both share buttons to the same onClick,
 * which tells them apart by view id. There are no view fields to assign, so the binding keeps only
 * the three buttons, to detach their listeners later. Each listener is debouncing, so a quick
 * second tap is ignored while the first is handled.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class ShareDialogF_ViewBinding implements Unbinder {
    private ShareDialogF target;

    private View cancelBtnView;
    private View zoneBtnView;
    private View friendBtnView;

    @UiThread
    public ShareDialogF_ViewBinding(final ShareDialogF target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_to_wx_zone_btn, "method 'onClick'");
        zoneBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_to_wx_friend_btn, "method 'onClick'");
        friendBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is only cleared here, so a second unbind throws; the three buttons then lose
        // their listeners and references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        zoneBtnView.setOnClickListener(null);
        zoneBtnView = null;
        friendBtnView.setOnClickListener(null);
        friendBtnView = null;
    }
}
