/*
 * Runs a feedback screen: each text change re-evaluates whether the submit button is enabled, and
 * a click sends the text with the platform string "Android" to savefeedback. A loading indicator
 * covers the request; success shows a toast and finishes the host activity, while failure leaves
 * the screen open with the typed text.
 */
package com.kw13.patient.decorators.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.PatientHttp;
import com.kw13.patient.R;

public class AdviceDecorator extends BaseDecorator
        implements TextWatcher, Decorator.InstigateGetLayoutId {
    @BindView(R.id.advice_input) EditText adviceInput;
    @BindView(R.id.submit_btn) Button submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
        getDecorators().setTitle("意见反馈");
        // The button state is only recomputed on edits, so until the first keystroke it keeps
        // whatever state the layout gives it.
        adviceInput.addTextChangedListener(this);
    }

    @OnClick(R.id.submit_btn) public void onViewClicked() {
        showLoading();
        PatientHttp.api().savefeedback(SafeValueUtils.getString(adviceInput), "Android")
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override public void onSuccess(Object any) {
                        hideLoading();
                        ToastUtils.show("反馈成功！");
                        getDecorated().finish();
                    }

                    @Override public void onError(Throwable e) {
                        hideLoading();
                        // The indicator is hidden first, then the error goes to SimpleNetAction's
                        // own handling.
                        super.onError(e);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, deletions included, so clearing the field disables the button
        // again.
        submitButton.setEnabled(CheckUtils.isAvailable(SafeValueUtils.getString(adviceInput)));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
