/*
 * Registration screen built on the shared phone, code and password decorator: it supplies the
 * layout and title, requests a registration code for the phone, and on confirm submits phone,
 * password and code. On success it only sets the result and finishes; the returned Login is not
 * stored or passed to the app here.
 */
package com.kw13.patient.decorators.login;

import android.app.Activity;
import android.view.View;

import com.zenlenix.network.SimpleNetAction;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.PatientHttp;
import com.kw13.patient.R;
import com.kw13.patient.decorators.PhoneSecurityCodePasswordDecorator;
import com.kw13.patient.model.bean.Login;

import rx.Observable;

/**
 * Registration screen. On success it returns RESULT_OK, which makes the login page (request Register)
 * finish as well.
 */
public class RegisterDecorator extends PhoneSecurityCodePasswordDecorator implements Decorator.InstigateGetLayoutId,
        Decorator.SecurityCodeInstigator {

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        getDecorators().setTitle("注册");
    }

    @Override
    public Observable requestSecurityCode(String phone) {
        // Returned without subscribing; the caller decides when the code request is sent.
        return PatientHttp.api().sendRegisterCode(phone);
    }

    /**
     * 确认注册
     */
    @Override
    public void confirm(String phone, String code, String password) {
        showLoading();
        // Arguments go in the order phone, password, code, unlike confirm's parameter order.
        PatientHttp.api().register(phone, password, code)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction(getDecorated()) {

                    @Override
                    public void onSuccess(Object t) {
                        // The payload is cast to Login, but onRegisterSuccess does not read it.
                        onRegisterSuccess((Login) t);
                    }

                    public void onRegisterSuccess(Login result) {
                        hideLoading();
                        BusinessActivity activity = getDecorated();
                        // The result is set before finish so that it is delivered to the calling
                        // activity.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden first, then the default error handling runs.
                        hideLoading();
                        super.onError(e);
                    }
                });
    }
}
