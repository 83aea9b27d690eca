/*
 * Application base for the business code. onCreate calls initApp, which sets up the app info,
 * upload, WeChat and video modules. onLoginSuccess saves the token and the user, logs into video
 * and starts polling. logout clears the account and video login, then returns to the login screen
 * from the current activity. Subclasses supply the push prefix, the user refresh used by the
 * launcher, and the login navigation.
 */
package com.kw13.lib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.kw13.lib.account.AccountManager;
import com.kw13.lib.account.IAccountManager;
import com.kw13.lib.model.AppInfo;
import com.kw13.lib.model.ILogin;
import com.kw13.lib.model.IUser;
import com.kw13.lib.network.KwUploadUtils;
import com.kw13.lib.service.WorkerService;
import com.kw13.lib.telteria.TelteriaHelper;
import com.kw13.lib.wxapi.WXHelper;
import com.zenlenix.app.AppManager;
import com.zenlenix.app.BaseApp;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 业务 Application：账号的登录与退出，以及各业务模块的初始化.
 */
public abstract class KwApp extends BaseApp {

    public static String getWxAppKey() {
        // Reads the WeChat key from string resources on the application instance.
        return getInstance().getString(R.string.wx_app_key);
    }

    /**
     * @return 是否轮询（登录后）
     */
    public static boolean usePolling() {
        // Polling depends on the login state alone, so WorkerService is started for a logged-in
        // account by both onLoginSuccess and the launcher.
        return AccountManager.getInstance().isLogin();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }

    public void initApp() {
        // AppInfo.get runs before the other modules are set up. KwHeaders later calls AppInfo.get
        // on every request.
        AppInfo.get();
        KwUploadUtils.init();
        WXHelper.register();
        TelteriaHelper.initTelteriaApp();
    }

    /**
     * 保存登录得到的 token 与用户（用户带上视频登录的 token），登录视频，需要时开始轮询.
     */
    public void onLoginSuccess(ILogin login) {
        IAccountManager accountManager = AccountManager.getInstance();
        accountManager.saveToken(login.getToken());
        IUser user = login.getUser();
        // The video token is stored on the user before it is saved, so a later launch can log into
        // video from the saved user without logging in again.
        user.setTelteRiaToken(login.getTelteRiaToken());
        accountManager.save(user);
        TelteriaHelper.login(login.getTelteRiaToken());
        // This is checked only after the token and user have been saved.
        if (usePolling()) {
            startService(new Intent(this, WorkerService.class));
        }
    }

    /**
     * 清除账号，关闭所有界面并回到登录.
     */
    @Override
    public void logout() {
        AccountManager.getInstance().logout();
        TelteriaHelper.logout();
        super.logout();
        // The current activity is taken before finishAllActivity so it can be the context that
        // starts the login screen. It is null when no activity is open, and then no login screen
        // is started.
        Activity current = AppManager.getAppManager().currentActivity();
        if (current != null) {
            toLogin(current);
        }
        AppManager.getAppManager().finishAllActivity();
    }

    public abstract String userPushPrefix();

    public abstract void updateUserInfo(Action0 success, Action1<Throwable> failure);

    public abstract void toLogin(Activity activity);

    @Override
    public void handlerException(Thread thread, Throwable ex) {
        // Uncaught exceptions are only written to the log, with the name of the thread they
        // happened on.
        Log.e("KwApp", "uncaught in " + thread.getName(), ex);
    }
}
