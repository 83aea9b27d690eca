/*
 * Base for screens that collect a phone number, a security code and a password and hand them to a
 * subclass's confirm method. Once the view is inflated, the views are bound and configured: the
 * forgot-password link is hidden and both the code and password sections are shown. This object
 * listens to text changes in all three inputs and enables the confirm button only while every
 * field passes its check.
 */
package com.kw13.patient.decorators;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.patient.R;

public abstract class PhoneSecurityCodePasswordDecorator extends BaseDecorator implements TextWatcher {
    @BindView(R.id.phone_input)
    protected ClearableAutoCompleteTextView phoneInput;
    @BindView(R.id.get_code_btn)
    protected Button getCodeBtn;
    @BindView(R.id.security_code_input)
    protected ClearableAutoCompleteTextView securityCodeInput;

    @BindView(R.id.security_code_layout)
    protected View securityCodeLayout;
    @BindView(R.id.password_input)
    protected ClearableAutoCompleteTextView passwordInput;
    @BindView(R.id.password_toggle)
    protected CheckBox passwordToggle;
    @BindView(R.id.forget_psw_btn)
    protected TextView forgetPswBtn;
    @BindView(R.id.password_layout)
    protected View passwordLayout;

    @BindView(R.id.confirm_btn)
    protected Button confirmBtn;

    /**
     * Requires the fields to be bound first; onViewInflated calls it right after ButterKnife.bind.
     * Password visibility toggling and the code button's behaviour are handed to getDecorators().
     */
    private void setupViews() {
        forgetPswBtn.setVisibility(View.GONE);
        confirmBtn.setText("提交");
        securityCodeLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);

        getDecorators().setupPasswordToggle(passwordInput, passwordToggle);
        getDecorators().setupSecurityCodeButton(phoneInput, getCodeBtn);
        phoneInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        securityCodeInput.addTextChangedListener(this);
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmClick() {
        // Reads each input with SafeValueUtils.getString, the same reader the validators use, so
        // confirm gets the text that was checked.
        confirm(SafeValueUtils.getString(phoneInput), SafeValueUtils.getString(securityCodeInput), SafeValueUtils.getString(passwordInput));
    }

    public abstract void confirm(String phone, String code, String password);

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        ButterKnife.bind(this, view);
        setupViews();
    }

    protected boolean validPhone() {
        return CheckUtils.isAvailable(SafeValueUtils.getString(phoneInput));
    }

    protected boolean validCode() {
        String code = SafeValueUtils.getString(securityCodeInput);
        // Length is read only after isAvailable accepts the string, and it must be exactly six:
        // "12345" and "1234567" fail, "123456" passes.
        return CheckUtils.isAvailable(code) && code.length() == 6;
    }

    protected boolean validPassword() {
        String password = SafeValueUtils.getString(passwordInput);
        // Three characters is the minimum: "ab" fails, "abc" passes.
        return CheckUtils.isAvailable(password) && password.length() >= 3;
    }

    protected boolean validAllInput() {
        // Short-circuits from left to right, so a failing phone skips the code and password
        // checks.
        return validPhone() && validCode() && validPassword();
    }

    protected void updateConfirmBtnStatus() {
        confirmBtn.setEnabled(validAllInput());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every edit in any of the three inputs, since this object is their shared
     * TextWatcher; until the first edit the button keeps whatever enabled state the layout gives
     * it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateConfirmBtnStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
