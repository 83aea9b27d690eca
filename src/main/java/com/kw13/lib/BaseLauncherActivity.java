/*
 * Decides where the app goes at launch. onCreate checks the account: a logged-in account goes
 * straight to enter. A saved token without a login calls KwApp.updateUserInfo, then checks the
 * login again in its success callback. A failure, or no token at all, ends in leaveToLogin. enter
 * logs into the video service with the user's token, starts WorkerService when polling applies,
 * opens the main screen, passes any push extra to toPager and finishes. Subclasses supply the four
 * screen hooks.
 */
package com.kw13.lib;

import android.content.Intent;
import android.os.Bundle;

import com.kw13.lib.account.AccountManager;
import com.kw13.lib.account.IAccountManager;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.model.MiPushBean;
import com.kw13.lib.service.WorkerService;
import com.kw13.lib.telteria.TelteriaHelper;
import com.zenlenix.utils.CheckUtils;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 启动页：有登录账号时登录视频、开始轮询并进入主页（存有 token 时先取回用户），否则去登录；带推送内容时交给 toPager.
 */
public abstract class BaseLauncherActivity extends BusinessActivity {

    /**
     * Intent extra key for a serialized MiPushBean. enter reads it only after toMain, so the push
     * target opens on top of the main screen.
     */
    public static final String EXTRA_PUSH = "push";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor();
        final IAccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLogin()) {
            enter();
        } else if (CheckUtils.isAvailable(accountManager.getAccountInfo().getToken())) {
            KwApp app = KwApp.getInstance();
            app.updateUserInfo(new Action0() {
                @Override
                public void call() {
                    // The login state is read again here, because a successful updateUserInfo does
                    // not by itself show that the account is now logged in.
                    if (accountManager.isLogin()) {
                        enter();
                    } else {
                        leaveToLogin();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    leaveToLogin();
                }
            });
        } else {
            leaveToLogin();
        }
    }

    private void enter() {
        // The video token is the one KwApp.onLoginSuccess stored on the user, so on later launches
        // this reads it from the saved user.
        TelteriaHelper.login(AccountManager.getInstance().getAccountInfo().getUser().getTelteRiaToken());
        // KwApp.usePolling returns the same isLogin state that was checked before enter was
        // called.
        if (KwApp.usePolling()) {
            startService(new Intent(this, WorkerService.class));
        }
        toMain();
        // This is null when the launcher was opened without a push, and then only the main screen
        // is shown.
        MiPushBean push = (MiPushBean) getIntent().getSerializableExtra(EXTRA_PUSH);
        if (push != null) {
            toPager(push);
        }
        // Finishing removes the launcher, so pressing back from the main screen does not return to
        // it.
        finish();
    }

    /**
     * 过期的 token 已由退出登录关闭本页时不再重复打开登录.
     */
    private void leaveToLogin() {
        // Skipping this when the page is already finishing keeps the login screen from being
        // opened a second time.
        if (!isFinishing()) {
            toLogin();
            finish();
        }
    }

    protected abstract void toMain();

    protected abstract void toLogin();

    public abstract void toPager(MiPushBean pushBean);

    protected abstract void setStatusColor();
}
