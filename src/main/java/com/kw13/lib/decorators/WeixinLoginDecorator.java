/*
 * Drives a login button backed by WXHelper: the button and tips appear only when WXHelper reports
 * the app is installed. A click disables the button and starts authorization, and the outcome
 * comes back as RxBus events tagged "wx_auth_success" or "wx_auth_fail". On success the auth code
 * goes to getDecorators().weixinLogin; on failure the button is enabled again and the error is
 * shown. The disabled button doubles as the pending flag that onResume checks.
 */
package com.kw13.lib.decorators;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.wxapi.WXHelper;
import com.kw13.lib.wxapi.model.WeixinAuthResp;
import com.kw13.patient.R;

public class WeixinLoginDecorator extends BaseDecorator {
    @BindView(R.id.wx_tips_container)
    View wxTipsContainer;
    @BindView(R.id.wx_login_btn)
    View wxLoginBtn;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Registered in the pre-create hook and unregistered before super.onDestroy, so auth
        // events are received for the whole life of the screen.
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // When the app is not installed, both views keep their layout visibility.
        if (WXHelper.isWXAppInstalled()) {
            wxTipsContainer.setVisibility(View.VISIBLE);
            wxLoginBtn.setVisibility(View.VISIBLE);
        }
    }

    private void resetLoginButton() {
        wxLoginBtn.setEnabled(true);
        hideLoading();
    }

    private void disableLoginButton() {
        wxLoginBtn.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A disabled button means authorization is still pending, so returning to the screen shows
        // a loading indicator until an auth event arrives.
        if (!wxLoginBtn.isEnabled()) {
            showLoading("登录中...");
        }
    }

    @Subscribe(
            tags = {
                    @Tag("wx_auth_success")
            }
    )
    public void onWxAuthSuccess(WeixinAuthResp event) {
        // the response carries the auth code, so it is not logged
        DLog.e("zcl", "微信登录成功");
        handleLoginResult(event);
    }

    @Subscribe(
            tags = {
                    @Tag("wx_auth_fail")
            }
    )
    public void onWxAuthFail(String errMsg) {
        DLog.e("zcl", "微信登录失败： " + errMsg);
        // Enables the button and hides the loading indicator, so the user can retry.
        resetLoginButton();
        ToastUtils.show(errMsg);
    }

    @OnClick(R.id.wx_login_btn)
    public void loginByWX(View view) {
        ToastUtils.showLong("正在打开微信...");
        // Disabling first keeps repeated taps from starting a second authorization.
        disableLoginButton();
        WXHelper.auth();
    }

    private void handleLoginResult(WeixinAuthResp event) {
        // Both the loading indicator and the factory progress dialog are hidden before the code is
        // handed on for login.
        resetLoginButton();
        DialogFactory.hideProgress();
        getDecorators().weixinLogin(event.code);
    }
}
