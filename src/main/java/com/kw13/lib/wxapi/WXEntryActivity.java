/*
 * Receives the WeChat SDK's callbacks for requests this app sent, turns each result into an app
 * event or a toast, then closes itself. onCreate and onNewIntent pass the launching intent to an
 * IWXAPI built with the app key, and that object calls back onReq or onResp. onResp splits on the
 * transaction prefix. Auth results are posted on RxBus, as wx_auth_success with a WeixinAuthResp
 * or as wx_auth_fail with a message. Other results are treated as shares and mostly shown as
 * toasts.
 */
package com.kw13.lib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.lib.KwApp;
import com.kw13.lib.R;
import com.kw13.lib.wxapi.model.WeixinAuthResp;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        ViewUtils.setText((TextView) ViewUtils.getView(this, R.id.content_show), "正在打开微信...");
        // This activity builds its own IWXAPI instead of using WXHelper's shared one, but from the
        // same KwApp key, so it can decode the intent the SDK delivered.
        api = WXAPIFactory.createWXAPI(this, KwApp.getWxAppKey(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that getIntent returns the new intent; without it, handleIntent
        // would process the response from the earlier launch again.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(WXEntryActivity.class.getSimpleName(), "req");
    }

    /**
     * 发往微信的请求的结果回调到onResp方法
     */
    @Override
    public void onResp(BaseResp resp) {
        // WXHelper.auth builds its transaction as "auth" plus the current millis, e.g. "auth1234",
        // so this prefix separates login results from shares, whose transactions start with "img",
        // "webpage" or "music". A null or empty transaction goes to the share branch.
        if (!TextUtils.isEmpty(resp.transaction) && resp.transaction.startsWith("auth")) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    DLog.e("dev", "weixin auth denied！");
                    setResult(RESULT_CANCELED);
                    RxBus.get().post("wx_auth_fail", "登录授权失败");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    DLog.e("dev", "weixin auth cancel！");
                    setResult(RESULT_CANCELED);
                    RxBus.get().post("wx_auth_fail", "取消登录");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    DLog.e("dev", "weixin auth success！");
                    setResult(RESULT_OK);
                    // The cast is reached only on the auth path with ERR_OK, where the SDK
                    // response for a SendAuth request is a SendAuth.Resp.
                    WeixinAuthResp authResp = new WeixinAuthResp((SendAuth.Resp) resp);

                    RxBus.get().post("wx_auth_success", authResp);
                    break;
                default:
                    DLog.e("dev", "weixin auth unknow err！");
                    setResult(RESULT_CANCELED);
                    RxBus.get().post("wx_auth_fail", "微信授权异常");

                    break;
            }
        } else {
            // Share results post no bus event except for an unrecognised error code, which goes
            // out on wx_auth_fail.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    setResult(RESULT_OK);
                    ToastUtils.show("分享成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    setResult(RESULT_CANCELED);
                    ToastUtils.show("取消分享");

                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    setResult(RESULT_CANCELED);
                    ToastUtils.show("分享失败");
                    break;
                default:
                    setResult(RESULT_CANCELED);
                    RxBus.get().post("wx_auth_fail", "微信分享异常");
                    break;

            }
        }

        // Every response ends the activity, and the zero transitions make it close without an exit
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }

}
