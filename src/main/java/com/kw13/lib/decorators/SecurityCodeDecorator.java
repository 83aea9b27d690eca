/*
 * Runs a verification-code button with a 60-second countdown. setupSecurityCodeButton stores the
 * phone field and the button and makes this the click listener. A click on the enabled button
 * starts the countdown. If the phone field is empty it shows an alert and resets the button;
 * otherwise it requests a code for the number from the shared decorator set. The button's enabled
 * state doubles as the countdown flag: tick continues only while the button stays disabled.
 */
package com.kw13.lib.decorators;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.StringUtils;
import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.dialog.DialogFactory;

/**
 * 获取验证码
 */
public class SecurityCodeDecorator extends BaseDecorator implements View.OnClickListener, Decorator.SecurityCodeDecorator {

    private EditText phoneEdit;
    private TextView securityCodeButton;

    @Override
    public void setupSecurityCodeButton(EditText phoneEdit, TextView securityCodeButton) {
        this.phoneEdit = phoneEdit;
        this.securityCodeButton = securityCodeButton;
        securityCodeButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetButton();
    }

    @Override
    public void onClick(View v) {
        // A disabled button means a countdown is running, so taps during it do nothing.
        if (securityCodeButton.isEnabled()) {
            startCountdown();
            final String phoneStr = SafeValueUtils.getString(phoneEdit);
            String err = null;
            if (StringUtils.isEmpty(phoneStr)) {
                err = "请先输入手机号码！";
            }
            // err is set only for an empty number, so this branch means the input check failed.
            if (CheckUtils.isAvailable(err)) {
                DialogFactory.alert(getDecorated().getSupportFragmentManager(), err);
                resetButton();
            } else {
                // The request goes through netTransformer and reports back through a
                // SimpleNetAction bound to the activity.
                getDecorators().requestSecurityCode(phoneStr).compose(netTransformer()).subscribe(new SimpleNetAction<String>(getDecorated()) {
                    @Override
                    public void onSuccess(String o) {
                        handleResult(o);
                    }

                    protected void handleResult(String o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading indicator is hidden, the error message is shown
                        // as a toast, and the button is re-enabled with its label, which also
                        // stops the countdown at its next tick.
                        getDecorated().hideLoading();
                        ToastUtils.show(e.getMessage());
                        securityCodeButton.setEnabled(true);
                        securityCodeButton.setText("获取验证码");
                    }
                });
            }
        }
    }

    private void startCountdown() {
        if (securityCodeButton != null) {
            securityCodeButton.setEnabled(false);
            // Example: 60 shows "60s", then "59s" one second later, down to "1s"; tick(0) then
            // resets the button.
            tick(60);
        }
    }

    private void tick(final int time) {
        if (time == 0) {
            resetButton();
        } else {
            if (securityCodeButton != null) {
                securityCodeButton.setText(time + "s");
                final int next = time - 1;
                securityCodeButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Because of this check, a reset during the one-second wait cancels the
                        // countdown without removing the posted runnable.
                        if (!securityCodeButton.isEnabled()) {
                            tick(next);
                        }
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Re-enabling the button is what the pending tick checks, so this also stops any running
     * countdown.
     */
    private void resetButton() {
        if (securityCodeButton != null) {
            securityCodeButton.setEnabled(true);
            securityCodeButton.setText("获取验证码");
        }
    }
}
