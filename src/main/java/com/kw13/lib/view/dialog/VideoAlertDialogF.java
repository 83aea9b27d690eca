/*
 * Shows a two-button video alert dialog whose OK and cancel buttons each run an optional caller
 * listener and then dismiss the dialog. The setters return the dialog so calls can be chained. The
 * listener fields are read only when a button is clicked, so setting them at any time before the
 * click takes effect.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.View;

import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;

public class VideoAlertDialogF extends BaseDialogFragment {
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_alert_video;
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the dialog still dismisses.
                if ( null != cancelClickListener) {
                    cancelClickListener.onClick(v);
                }
                // Dismissal happens on every click whatever the listener does, so a listener
                // cannot keep the dialog open.
                dismiss();
            }
        });

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( null != okClickListener) {
                    okClickListener.onClick(v);
                }
                dismiss();
            }
        });


    }

    public VideoAlertDialogF setOKClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
        return this;
    }

    public VideoAlertDialogF setCancelKClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }
}
