/*
 * Stand-in for the old WeChat SDK, a sign-in service that can't be had here. It plays the WeChat
 * app on this device: a request is answered at once by starting the app's <package>.wxapi.WXEntryActivity
 * with the answer, as WeChat does. A sign-in answers with a new one-time code "<account>:<nonce>",
 * where the account is the device's WeChat user (system property wechat.account, default
 * "wechat-user"); the app's server takes the part before ':' as the WeChat identity. The WeChat
 * user may instead cancel or deny the next sign-in (answerNextSignIn).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

    private static final String EXTRA_KIND = "wechat_resp_kind";
    private static final String EXTRA_TRANSACTION = "wechat_resp_transaction";
    private static final String EXTRA_ERR_CODE = "wechat_resp_err_code";
    private static final String EXTRA_CODE = "wechat_resp_code";
    private static final String EXTRA_STATE = "wechat_resp_state";
    /** How the device's WeChat user answers the next sign-in: a BaseResp.ErrCode. */
    private static int nextSignIn = BaseResp.ErrCode.ERR_OK;

    /** The device's WeChat user answers the next sign-in with errCode (ERR_USER_CANCEL or ERR_AUTH_DENIED), then signs in again as before. */
    public static synchronized void answerNextSignIn(int errCode) {
        nextSignIn = errCode;
    }

    private static synchronized int takeSignInAnswer() {
        int answer = nextSignIn;
        nextSignIn = BaseResp.ErrCode.ERR_OK;
        return answer;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWeChat(context.getApplicationContext());
    }

    private static class LocalWeChat implements IWXAPI {
        private final Context context;
        private String registeredAppId;

        LocalWeChat(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub; the SDK itself reports whether the WeChat app is on the
            // device.
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            // This stub returns a fixed value; the SDK itself reads the value from the installed
            // WeChat app.
            return 0x21020001;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (registeredAppId == null) {
                return false;
            }
            Intent answer = new Intent();
            answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            answer.putExtra(EXTRA_TRANSACTION, req.transaction);
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            if (req instanceof SendAuth.Req) {
                String account = System.getProperty("wechat.account", "wechat-user");
                int errCode = takeSignInAnswer();
                answer.putExtra(EXTRA_KIND, "auth");
                answer.putExtra(EXTRA_ERR_CODE, errCode);
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    answer.putExtra(EXTRA_CODE, account + ":" + UUID.randomUUID());
                }
                answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            } else {
                answer.putExtra(EXTRA_KIND, "message");
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_KIND)) {
                return false;
            }
            BaseResp resp;
            if ("auth".equals(intent.getStringExtra(EXTRA_KIND))) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else {
                resp = new BaseResp();
            }
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
