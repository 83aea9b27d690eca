/*
 * Owns the single PatientApi instance. init registers two network failure handlers and builds a
 * Retrofit client on the api_url string resource with four network interceptors, and api() returns
 * that instance. init must run first, as PatientApp.onCreate does, because api() returns null
 * until then.
 */
package com.kw13.patient;

import com.zenlenix.app.BaseApp;
import com.zenlenix.network.NetFailureAction;
import com.zenlenix.network.RequestObservableList;
import com.zenlenix.network.utils.RetrofitHelper;
import com.kw13.lib.network.KwHeaders;
import com.kw13.lib.network.KwHttpFailHandler;
import com.kw13.proxylib.BuglyProxyImpl;

import rx.functions.Func1;

public class PatientHttp {

    private static PatientApi patientApi;

    public static void init() {

        NetFailureAction.addFailureCall(new KwHttpFailHandler());

        // Reports each network failure passed to it to the crash reporter as a caught exception on
        // the current thread.
        NetFailureAction.addFailureCall(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                BuglyProxyImpl.postCatchedException(Thread.currentThread(), throwable);
                return "";
            }
        });

        patientApi = new RetrofitHelper.Builder(BaseApp.getInstance().getString(R.string.api_url))
                .addNetworkInterceptor(RequestObservableList.get())
                .addNetworkInterceptor(RetrofitHelper.getDefaultHttpLoggingInterceptor())
                .addNetworkInterceptor(new KwHeaders())
                .addNetworkInterceptor(RetrofitHelper.getRewriteCacheControlInterceptor())
                .build()
                .create(PatientApi.class);
    }


    public static PatientApi api() {
        return patientApi;
    }
}
