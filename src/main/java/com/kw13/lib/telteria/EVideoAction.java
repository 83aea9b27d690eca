/*
 * Maps each video call outcome to an activity result code from IVideoAction and, for some
 * outcomes, a message type from MessageBean. A caller picks the constant for an outcome and calls
 * toApiParams to build the request that reports it; that result code becomes
 * APIParams.requestCode. It then calls toFinish, which hands the same code back to the activity
 * that opened the screen and closes it.
 */
package com.kw13.lib.telteria;

import android.app.Activity;
import android.content.Intent;

import com.kw13.lib.model.MessageBean;
import com.zenlenix.utils.CheckUtils;

/**
 * @description 视频各种情况的Action
 */
public enum EVideoAction {

    //{@link IVideoAction NOT_ANSWERED}=2
    NOT_ANSWERED(IVideoAction.NOT_ANSWERED, ""),
    //{@link IVideoAction NOT_BE_ANSWERED}=3
    NOT_BE_ANSWERED(IVideoAction.NOT_BE_ANSWERED, MessageBean.TYPE_VIDEO_NOT_ACCEPT),
    //{@link IVideoAction REFUSED}=4
    REFUSED(IVideoAction.REFUSED, ""),
    //{@link IVideoAction BE_REFUSED}=5
    BE_REFUSED(IVideoAction.BE_REFUSED, MessageBean.TYPE_VIDEO_REFUSE),
    //{@link IVideoAction CANCELED}=6
    CANCELED(IVideoAction.CANCELED, MessageBean.TYPE_VIDEO_CANCEL_PUSH),
    //{@link IVideoAction BE_CANCELED}=7
    BE_CANCELED(IVideoAction.BE_CANCELED, ""),
    //{@link IVideoAction HAND_UP}=8
    HAND_UP(IVideoAction.HAND_UP, MessageBean.TYPE_VIDEO_CLOSE),
    //{@link IVideoAction BE_HAND_UP}=9
    BE_HAND_UP(IVideoAction.BE_HAND_UP, MessageBean.TYPE_VIDEO_CLOSE),
    //{@link IVideoAction END_SERVICE}=10
    END_SERVICE(IVideoAction.END_SERVICE, ""),
    //{@link IVideoAction ERROR}=-2
    ERROR(IVideoAction.ERROR, "");

    int resultCode;
    String action;

    EVideoAction(int resultCode, String action) {
        this.resultCode = resultCode;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * Delegates to CheckUtils.isAvailable; five constants are built with an empty action string.
     */
    public boolean hasAction() {
        return CheckUtils.isAvailable(action);
    }

    /**
     * Uses an empty content string.
     */
    public APIParams toApiParams(UserData userData) {
        return toApiParams(userData, "");
    }

    public APIParams toApiParams(UserData userData, String content) {
        return APIParams.create(userData, action, content, this.resultCode);
    }

    public void toFinish(Activity activity) {
        toFinish(activity, null);
    }

    /**
     * With a null intent only the result code is set, so the caller's onActivityResult receives no
     * data intent.
     */
    public void toFinish(Activity activity, Intent intent) {
        if (intent == null) {
            activity.setResult(resultCode);
        } else {
            activity.setResult(resultCode, intent);
        }
        activity.finish();
    }
}
