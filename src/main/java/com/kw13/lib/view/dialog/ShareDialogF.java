/*
 * Bottom sheet that shares a WxShareBean to WeChat Moments or to a WeChat chat. show stores the
 * bean. A click on either share button builds a request from it and sets the scene by button. It
 * then marks the host activity's result as OK, closes the dialog and hands the request to
 * WXHelper.
 */
package com.kw13.lib.view.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.OnClick;

import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.wxapi.WXHelper;
import com.kw13.lib.wxapi.WxShareBean;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class ShareDialogF extends BaseDialogFragment {
    /**
     * Must be set through show before a share button is clicked, since onClick dereferences it.
     */
    private WxShareBean shareBean;

    public void show(FragmentManager fragmentManager, WxShareBean shareBean) {
        this.shareBean = shareBean;
        super.show(fragmentManager);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void setWindowLayout(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick({R.id.share_to_wx_zone_btn, R.id.share_to_wx_friend_btn})
    public void onClick(View view) {
        SendMessageToWX.Req req = shareBean.toReq();
        // The clicked id picks the target: the zone button gives WXSceneTimeline, the friend
        // button WXSceneSession.
        switch (view.getId()) {
            case R.id.share_to_wx_zone_btn:
                // 发送到朋友朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case R.id.share_to_wx_friend_btn:
                // 发送详情到朋友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
        }
        // Sets RESULT_OK on the hosting activity before sending; getActivity must not be null at
        // this point.
        getActivity().setResult(Activity.RESULT_OK);
        dismiss();
        WXHelper.sendReq(req);
    }
}
