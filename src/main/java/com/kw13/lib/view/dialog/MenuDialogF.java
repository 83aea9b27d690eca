/*
 * Confirmation dialog showing a title and a message, with OK and cancel buttons. Callers pick a
 * setter: setParams with a plain click listener that fires only on OK, or setParamss with an
 * OnOkCancelClick that gets onOk or onCancel. Both setters store title and content, which
 * onSafeViewCreated writes into the views. Each callback fires at most once and is then cleared.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.patient.R;

public class MenuDialogF extends BaseDialogFragment {


    private String title;
    private String content;
    private View.OnClickListener confirmListener;
    private OnOkCancelClick okCancelListener;
    @BindView(R.id.title_show)
    TextView titleShow;
    @BindView(R.id.content_show)
    TextView contentShow;

    /**
     * Does not clear okCancelListener, so after calling both setters both callbacks are held.
     */
    public MenuDialogF setParams(String title, String content, View.OnClickListener confirmListener) {
        this.title = title;
        this.content = content;
        this.confirmListener = confirmListener;
        return this;
    }

    public MenuDialogF setParamss(String title, String content, OnOkCancelClick okCancelListener) {
        this.title = title;
        this.content = content;
        this.okCancelListener = okCancelListener;
        return this;
    }

    @Override
    public int getContentViewLayoutResId() {
        return com.kw13.lib.R.layout.dialog_confirm;
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        ViewUtils.setText(titleShow, title);
        ViewUtils.setText(contentShow, content);
    }

    @OnClick(R.id.ok_btn)
    public void onOkClick(View view) {
        // The dialog is dismissed before the callbacks run; confirmListener runs first with the OK
        // button view, then okCancelListener.onOk.
        dismiss();

        // 回调只触发一次，触发后置空
        if (confirmListener != null) {
            confirmListener.onClick(view);
            confirmListener = null;
        }
        if (okCancelListener != null) {
            okCancelListener.onOk();
            okCancelListener = null;
        }

    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick(View view) {
        // Cancel notifies only okCancelListener; a listener given through setParams is not called
        // here.
        dismiss();

        if (okCancelListener != null) {
            okCancelListener.onCancel();
            okCancelListener = null;
        }
    }
}
