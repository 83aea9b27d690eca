/*
 * Implements the patient-side video session callbacks. Requests go through PatientHttp's API with
 * this decorator's network transformer, and results come back through optional Action1 callbacks.
 * requestVideoConsultApi also records a statistics event chosen by the request code. A call
 * timeout only shows a toast, and ending the service answers true at once without any request.
 */
package com.kw13.patient.decorators.video;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.telteria.APIParams;
import com.kw13.lib.telteria.IVideoAction;
import com.kw13.patient.PatientHttp;
import com.kw13.proxylib.StatisticProxyImpl;

import rx.functions.Action1;

public class PatientVideoSession extends BaseDecorator implements Decorator.IVideoSession{


    @Override
    public void requestPushVoip(String token) {
        // Sends the token with a second argument of 0. The response body is ignored, because only
        // issuing the request matters here.
        PatientHttp.api()
                .pushvoip(token, 0)
                .compose(this.netTransformer())
                .subscribe(new SimpleNetAction<Object>(){

                    @Override
                    public void onSuccess(Object data) {

                    }

                });

    }

    @Override
    public void requestVideoConsultApi(APIParams params, Action1<String> call) {
        PatientHttp.api()
                .videoConsult(params)
                .compose(this.netTransformer())
                .subscribe(new SimpleNetAction<Object>(){

                    @Override
                    public void onSuccess(Object data) {
                        if(call != null){
                            call.call("请求成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(call != null){
                            call.call(null);
                        }
                    }
                });

        // Statistics are sent as soon as the request is issued, before its result is known. Codes
        // 0, CANCELED, BE_CANCELED and HAND_UP each map to one event and any other code sends none.
        switch (params.requestCode){
            case 0:
                StatisticProxyImpl.clickEvent(getActivity(), "um_android_p_video_connecting_answer");
                break;
            case IVideoAction.CANCELED:
                StatisticProxyImpl.clickEvent(getActivity(), "um_android_p_video_connecting_p_cancel");
                break;
            case IVideoAction.BE_CANCELED:
                StatisticProxyImpl.clickEvent(getActivity(), "um_android_p_video_connecting_d_cancel");
                break;
            case IVideoAction.HAND_UP:
                StatisticProxyImpl.clickEvent(getActivity(), "um_android_p_video_connecting_handup");
                break;
        }
    }

    @Override
    public void onCallTimeOut(Action1<Boolean> onCallTimeOut) {
        // Only a toast is shown. The onCallTimeOut action passed in is never invoked, so a caller
        // waiting on it gets no reply.
        ToastUtils.show("累计问诊时间已达30分钟");
    }

    @Override
    public void requestVideoServiceEnd(int requestCode, Action1<Boolean> action1) {
        if(action1 != null) {
            action1.call(true);
        }
    }
}
