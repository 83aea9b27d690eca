/*
 * Lets the user bind a new phone number: it shows the cached patient's current number and enables
 * submit only while CheckUtils.isAvailable accepts the phone field and the code is exactly six
 * characters. The code button is wired through setupSecurityCodeButton with the phone field, and
 * requestSecurityCode supplies the send-code request. Submitting calls bindPhone; on success the
 * number goes into AccountManager and the cached patient, RESULT_OK is set and the activity
 * finishes.
 */
package com.kw13.patient.decorators.my;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.PatientApp;
import com.kw13.patient.PatientHttp;
import com.kw13.patient.R;
import com.kw13.patient.model.bean.PatientBean;

import rx.Observable;

public class BindPhoneDecorator extends BaseDecorator
        implements TextWatcher, Decorator.SecurityCodeInstigator, Decorator.InstigateGetLayoutId {

    @BindView(R.id.phone_show) TextView phoneShow;
    @BindView(R.id.phone_input) ClearableAutoCompleteTextView phoneInput;
    @BindView(R.id.code_input) ClearableAutoCompleteTextView codeInput;
    @BindView(R.id.get_code_btn) Button getCodeBtn;
    @BindView(R.id.submit_btn) Button submitBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
        getDecorators().setTitle("绑定手机号");
        initPhoneInput();
    }

    private void initPhoneInput() {
        PatientBean patient = PatientApp.getPatient();
        // The cached patient is read here without a null check, so one has to exist when the view
        // is inflated.
        ViewUtils.setText(phoneShow, patient.phone);
        phoneInput.addTextChangedListener(this);
        // Both fields share this watcher, so editing either one re-checks both rules.
        codeInput.addTextChangedListener(this);
        getDecorators().setupSecurityCodeButton(phoneInput, getCodeBtn);
    }

    private boolean isPhoneValid() {
        return CheckUtils.isAvailable(SafeValueUtils.getString(phoneInput));
    }

    private boolean isCodeValid() {
        String code = SafeValueUtils.getString(codeInput);
        // For example "123456" passes, while "12345" or "1234567" keep the button disabled.
        return CheckUtils.isAvailable(code) && code.length() == 6;
    }

    @OnClick(R.id.submit_btn) public void onSubmitBtnClicked() {
        // Final so the success callback stores exactly the number that was submitted, even if the
        // field is edited while the request runs.
        final String phone = SafeValueUtils.getString(phoneInput);
        String code = SafeValueUtils.getString(codeInput);
        showLoading();
        PatientHttp.api().bindPhone(phone, code)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    // MyDetailDecorator re-reads patient info on request BindPhone only when the
                    // result is RESULT_OK.
                    @Override public void onSuccess(Object any) {
                        hideLoading();
                        AccountManager.getInstance().savePhone(phone);
                        // The profile and My tab show the cached patient's phone.
                        PatientBean patient = PatientApp.getPatient();
                        if (patient != null) patient.phone = phone;
                        // 通知上一个界面刷新信息
                        getDecorated().setResult(Activity.RESULT_OK);
                        getDecorated().finish();
                    }

                    @Override public void onError(Throwable e) {
                        hideLoading();
                        // On failure the screen stays open with both fields as they were.
                        super.onError(e);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        submitBtn.setEnabled(isPhoneValid() && isCodeValid());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public Observable requestSecurityCode(String phone) {
        // Only builds the Observable; subscribing to it is left to the caller.
        return PatientHttp.api().sendBindPhoneCode(phone);
    }
}
