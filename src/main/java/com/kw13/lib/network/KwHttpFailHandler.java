/*
 * Maps a request failure to a message for the user, or to null when no message applies. HTTP
 * status errors and ResponseCodeException codes are checked separately. A 401 from either also
 * logs the user out, and code 2 shows the exception's own text in a dialog instead of returning
 * it.
 */
package com.kw13.lib.network;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.zenlenix.app.AppManager;
import com.zenlenix.network.ResponseCodeException;
import com.kw13.lib.KwApp;
import com.kw13.lib.view.dialog.DialogFactory;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Func1;

public class KwHttpFailHandler implements Func1<Throwable, String> {

    @Override
    public String call(Throwable e) {
        //自定义错误显示
        String errorMessage = e.getMessage();
        if (e instanceof HttpException) {

            HttpException exception = (HttpException) e;
            int code = exception.code();
            // Any other HTTP status leaves the switch and ends in null.
            switch (code) {
                case 401:
                    KwApp.getInstance().logout();
                    return "登录已过期，请重新登录！";

                case 404:
                    return "接口不存在！";

                case 500:
                    return "服务器异常，请稍后再次尝试！";
            }
        } else if (e instanceof ResponseCodeException) {
            ResponseCodeException exception = (ResponseCodeException) e;
            switch (exception.code) {
                case 401:
                    KwApp.getInstance().logout();
                    return "登录已过期，请重新登录！";
                case 2:
                    Activity currentActivity = AppManager.getAppManager().currentActivity();
                    // The dialog needs a support FragmentManager, so it is skipped when no
                    // activity is current or the current one is not an AppCompatActivity.
                    if(currentActivity!=null&&currentActivity instanceof AppCompatActivity){
                        DialogFactory.alert(((AppCompatActivity) currentActivity).getSupportFragmentManager(), errorMessage);
                    }
                    return null;
            }
        }
        return null;
    }
}
