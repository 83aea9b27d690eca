/*
 * Runs the login or share step behind a transparent screen that shows a loading message, and is
 * started by WXHelper.startAuth or startShare. onCreate reads the type and share_bean extras. It
 * leaves at once if the WeChat app is missing; otherwise it sends the auth request or shows a
 * share dialog for the bean. Leaving the screen through onPause or dialog dismissal finishes it
 * after 300 ms, and an activity result finishes it immediately.
 */
package com.kw13.lib.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.view.dialog.ProgressDialogF;
import com.kw13.lib.view.dialog.ShareDialogF;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class WechatActivity extends BusinessActivity {
    private ShareDialogF shareDialog;
    private ProgressDialogF progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Wechat", "onAppCreate");
        if (!WXHelper.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信应用！");
            finish();
        } else {
            // An empty view with a transparent background fills the window as the only content.
            View contentView = new View(this);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.setBackgroundColor(Color.TRANSPARENT);
            setContentView(contentView);
            Intent intent = getIntent();
            String type = intent.getStringExtra("type");
            WxShareBean shareBean = intent.getParcelableExtra("share_bean");
            // quit marks an intent that has already started a request.
            if ("quit".equals(type)) {
                finish();
            } else {
                // The type is rewritten on the held intent before anything starts, so if onCreate
                // sees this intent again it finishes instead of repeating the request.
                intent.putExtra("type", "quit");
                setIntent(intent);
                if ("auth".equals(type)) {
                    WXHelper.auth();
                } else if (shareBean != null) {
                    shareDialog = new ShareDialogF();
                    // Back presses and outside taps can't cancel the dialog, and its dismissal
                    // finishes the activity after the delay.
                    shareDialog.setCancelable(false);
                    shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishDelayed();
                        }
                    });
                    shareDialog.show(getSupportFragmentManager(), shareBean);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        Log.e("Wechat", "onResume");
        super.onResume();
        showLoading("正在打开微信...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing, for example when another app comes to the front, schedules the finish for 300
        // ms later instead of finishing inside onPause.
        finishDelayed();
    }

    private void finishDelayed() {
        Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                WechatActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Wechat", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes at once, without the 300 ms delay used on the other exit paths.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        Log.e("Wechat", "onDestroy");
        // Dismisses a dialog that is still showing so it doesn't stay attached after destroy.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        super.onDestroy();
    }
}
