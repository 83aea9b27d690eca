/*
 * Minimal login screen offering only WeChat login. It provides its layout and a white status bar,
 * exchanges the WeChat code for a Login, and on success registers it with the app and moves to the
 * video inquiry page.
 */
package com.kw13.patient.decorators.login;

import android.graphics.Color;

import com.zenlenix.network.SimpleNetAction;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.PatientApp;
import com.kw13.patient.PatientHttp;
import com.kw13.patient.R;
import com.kw13.patient.model.bean.Login;

public class SimpleLoginDecorator extends BaseDecorator
        implements Decorator.InstigateGetLayoutId
        , Decorator.InstigateGetStatusBarColor
        , Decorator.WeixinLoginInstigator {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_simple;
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    public void weixinLogin(String code) {
        // No loading indicator is shown and onError is not overridden, so failures go to
        // SimpleNetAction's default handling.
        PatientHttp.api().wxLogin(code)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction() {

                    @Override
                    public void onSuccess(Object t) {
                        onLoginResult((Login) t);
                    }

                    public void onLoginResult(Login login) {
                        handleLogin(login);
                    }
                });
    }

    private void handleLogin(Login login) {
        PatientApp.getInstance().onLoginSuccess(login);
        // This page is finished before the next one opens, the reverse of the order used in
        // LoginDecorator.handleLogin.
        getDecorated().finish();
        getDecorated().gotoActivity("video/inquiry");
    }
}
