/*
 * Runs the login screen, which offers password login, security-code login and WeChat login. Two
 * proxy objects, one per login mode, each own a section of the layout, its validation and its API
 * call. onTabChange switches which proxy is current, and confirm, validAllInput and onDestroy all
 * go through that current proxy. Any successful login hands the Login result to the app, opens the
 * main page and finishes this one. Debug builds save the typed phone and secret to preferences and
 * refill them when the view is created.
 */
package com.kw13.patient.decorators.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.app.AppManager;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.PreferencesUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.patient.PConstants;
import com.kw13.patient.PatientApp;
import com.kw13.patient.PatientHttp;
import com.kw13.patient.R;
import com.kw13.patient.decorators.PhoneSecurityCodePasswordDecorator;
import com.kw13.patient.model.bean.Login;

import rx.Observable;

public class LoginDecorator extends PhoneSecurityCodePasswordDecorator implements Decorator.BackInstigator,
        Decorator.ITabChangeInstigator, Decorator.InstigateGetLayoutId,
        Decorator.InstigateGetStatusBarColor, Decorator.SecurityCodeInstigator,
        Decorator.WeixinLoginInstigator {

    private static boolean loginFlag = false;

    /**
     * Number of open activities when this view was created; onBack uses it to tell whether the
     * login page is the only one.
     */
    private int activityCount;

    @BindView(R.id.wx_tips_container)
    LinearLayout wxTipsContainer;
    @BindView(R.id.wx_login_btn)
    ImageView wxLoginBtn;

    private PasswordLoginProxy passwordProxy;
    private SecurityCodeLoginProxy securityCodeProxy;
    /**
     * Starts as the password proxy and follows tab changes; confirm and validAllInput act only on
     * this one.
     */
    private ILoginProxy currentProxy;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        passwordProxy = new PasswordLoginProxy(this);
        securityCodeProxy = new SecurityCodeLoginProxy(this);
        // Password mode is the default, matching tab index 0 in onTabChange.
        currentProxy = passwordProxy;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityCount = AppManager.getAppManager().getCurrentActivityCount();
        if (activityCount <= 1) {
        }
        // In debug builds only, the saved JSON is read back; when nothing was saved, fromJson
        // yields null and the inputs stay empty.
        if (AppUtils.isDebug()) {
            LoginForm loginForm = GsonUtils
                    .getGson()
                    .fromJson(PreferencesUtils.getString(getActivity(), "loginform"), LoginForm.class);
            if (loginForm != null) {
                ViewUtils.setText(phoneInput, loginForm.phone);
                // In code mode the saved password field holds the security code, so after a code
                // login that code is refilled into the password box.
                ViewUtils.setText(passwordInput, loginForm.password);
            }
        }
        confirmBtn.setText("登 录");
        forgetPswBtn.setVisibility(View.VISIBLE);
    }

    //登录页是唯一页面时，返回跳转到主页
    @Override
    public boolean onBack() {
        // When this is the only activity, the main page is opened before back handling continues;
        // false is returned in both cases.
        if (activityCount <= 1) {
            getDecorated().gotoActivity("main");
        }
        return false;
    }

    @Override
    public void onTabChange(int index) {
        // Index 0 selects password mode and any other index selects code mode; the other proxy is
        // hidden first.
        if (index == 0) {
            securityCodeProxy.hide();
            currentProxy = passwordProxy;
        } else {
            passwordProxy.hide();
            currentProxy = securityCodeProxy;
        }
        // Runs after currentProxy is switched, so any check it makes through validAllInput sees
        // the new mode.
        updateConfirmBtnStatus();
        currentProxy.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentProxy != null) {
            currentProxy.release();
        }
    }

    @OnClick({R.id.register_btn, R.id.forget_psw_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                // The request code must match the check in onActivityResult, where a RESULT_OK
                // from registration also closes this page.
                IntentUtils.gotoActivityForResult(getDecorated(), "register", PConstants.RequestCode.Register);
                break;
            case R.id.forget_psw_btn:
                // Started without a request code, so returning from password reset leaves the
                // login page open.
                IntentUtils.gotoActivity(getDecorated(), "forget_password");
                break;
        }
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

    /**
     * Shared by WeChat and form login: the session is registered with the app before the main page
     * opens and this page finishes.
     */
    private void handleLogin(Login login) {
        PatientApp.getInstance().onLoginSuccess(login);
        //跳转至首页
        getDecorated().gotoActivity("main");
        getDecorated().finish();
    }

    @Override
    public void confirm(String phone, String code, String password) {
        // The confirm arguments are not used; the phone is reread from phoneInput and the secret
        // from the current proxy, so in code mode form.password carries the security code.
        if (currentProxy != null) {
            showLoading();
            LoginForm form = new LoginForm();
            form.phone = SafeValueUtils.getString(phoneInput);
            form.password = SafeValueUtils.getString(currentProxy.getInput());
            // 仅调试包保存登录表单，用于自动填充
            if (AppUtils.isDebug()) {
                // Saved before the request is sent, so the form is kept even when login fails.
                PreferencesUtils.putString(getActivity(), "loginform", GsonUtils.get().toJson(form));
            }
            // The current proxy picks the endpoint: password login or security-code login.
            currentProxy.login(form)
                    .compose(netTransformer())
                    .subscribe(new SimpleNetAction() {

                        @Override
                        public void onSuccess(Object t) {
                            onLoginResult((Login) t);
                        }

                        public void onLoginResult(Login result) {
                            hideLoading();
                            handleLogin(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            super.onError(e);
                        }
                    });
        }
    }

    @Override
    protected boolean validAllInput() {
        // The phone is checked first; && skips the mode check when the phone is invalid.
        return validPhone() && currentProxy.isValid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //注册成功,结束当前页面
        if (resultCode == Activity.RESULT_OK && requestCode == PConstants.RequestCode.Register) {
            getDecorated().finish();
        }
    }

    @Override
    public Observable<JsonDataResponse<Object>> requestSecurityCode(String phone) {
        return PatientHttp.api().sendLoginCode(phone);
    }

    /**
     * One implementation per login mode: show and hide follow tab changes, isValid serves
     * validAllInput, getInput and login serve confirm, and release runs on destroy.
     */
    interface ILoginProxy {
        void show();

        void hide();

        boolean isValid();

        String getInput();

        void release();

        Observable<JsonDataResponse<Login>> login(LoginForm form);
    }

    /**
     * Holds the decorator and its fragment manager; after release both are null, so show, hide,
     * isValid and getInput would throw NullPointerException.
     */
    abstract static class BaseLoginProxy implements ILoginProxy {
        LoginDecorator decorator;
        FragmentManager fragmentManager;

        BaseLoginProxy(LoginDecorator decorator) {
            this.decorator = decorator;
            fragmentManager = decorator.getDecorated().getSupportFragmentManager();
        }

        @Override
        public void release() {
            this.decorator = null;
            this.fragmentManager = null;
        }
    }

    /**
     * Password mode: toggles passwordLayout, validates with validPassword and logs in with phone
     * and password.
     */
    static class PasswordLoginProxy extends BaseLoginProxy {

        PasswordLoginProxy(LoginDecorator decorator) {
            super(decorator);
        }

        @Override
        public void show() {
            decorator.passwordLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            decorator.passwordLayout.setVisibility(View.GONE);
        }

        @Override
        public boolean isValid() {
            return decorator.validPassword();
        }

        @Override
        public String getInput() {
            return SafeValueUtils.getString(decorator.passwordInput);
        }

        @Override
        public void release() {
            super.release();
        }

        @Override
        public Observable<JsonDataResponse<Login>> login(LoginForm form) {
            return PatientHttp.api().pswLogin(form.phone, form.password);
        }
    }

    /**
     * Code mode: toggles securityCodeLayout and validates with validCode.
     */
    static class SecurityCodeLoginProxy extends BaseLoginProxy {

        SecurityCodeLoginProxy(LoginDecorator decorator) {
            super(decorator);
        }

        @Override
        public void show() {
            decorator.securityCodeLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            decorator.securityCodeLayout.setVisibility(View.GONE);
        }

        @Override
        public boolean isValid() {
            return decorator.validCode();
        }

        @Override
        public String getInput() {
            return SafeValueUtils.getString(decorator.securityCodeInput);
        }

        @Override
        public void release() {
            super.release();
        }

        @Override
        public Observable<JsonDataResponse<Login>> login(LoginForm form) {
            // form.password here is the security code, filled by confirm from securityCodeInput.
            return PatientHttp.api().securityCodeLogin(form.phone, form.password);
        }
    }

    /**
     * Serialized with Gson under the "loginform" preference in debug builds; the private
     * constructor is still reachable from LoginDecorator because the class is nested.
     */
    static class LoginForm {
        String phone;
        String password;

        private LoginForm() {
        }
    }
}
