/*
 * Drives the password-reset screen: it supplies the layout and title, asks the server to send a
 * reset code to the phone number, and on confirm submits the phone, new password and code in one
 * request. The phone, code and password inputs and the loading helpers come from
 * PhoneSecurityCodePasswordDecorator.
 */
package com.kw13.patient.decorators.login;

import android.view.View;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.PatientHttp;
import com.kw13.patient.R;
import com.kw13.patient.decorators.PhoneSecurityCodePasswordDecorator;

import rx.Observable;

public class ForgetPasswordDecorator extends PhoneSecurityCodePasswordDecorator implements Decorator.InstigateGetLayoutId,
        Decorator.SecurityCodeInstigator {

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        getDecorators().setTitle("修改密码");
    }

    /**
     * 确认找回密码
     */
    @Override
    public void confirm(String phone, String code, String password) {
        showLoading();
        // The request takes phone, password, code in that order, which differs from confirm's own
        // parameter order (phone, code, password).
        PatientHttp.api().findPassword(phone, password, code)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction(getDecorated()) {
                    @Override
                    public void onSuccess(Object t) {
                        // The success payload is cast to String and shown as a toast; nothing here
                        // finishes the page.
                        onFindPasswordResult((String) t);
                    }

                    public void onFindPasswordResult(String msg) {
                        hideLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading indicator is hidden before the default error handling runs.
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    @Override
    public Observable requestSecurityCode(String phone) {
        // No subscription happens here; the returned observable is handed back to the caller.
        return PatientHttp.api().sendFindPasswordCode(phone);
    }
}
