/*
 * Supplies reusable transformers for RxJava 1 streams of JsonDataResponse. Each one unwraps the
 * payload through ResponseParse and may then convert it. It also sets the threading, so the
 * request runs on the io scheduler and subscribers are called on the Android main thread.
 */
package com.zenlenix.network.utils;

import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.ResponseParse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtils {

    /**
     * 解析服务码（success 为 false 时抛出 ResponseCodeException），在 io 线程请求、主线程回调.
     */
    public static <T> Observable.Transformer<JsonDataResponse<T>, T> normalParseSchedulers() {
        return new Observable.Transformer<JsonDataResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<JsonDataResponse<T>> observable) {
                // subscribeOn moves the subscription, and with it the network call and the map
                // step, onto io. observeOn shifts only delivery, so an error from parsing still
                // reaches onError on the main thread.
                return observable.map(new ResponseParse<T>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 同上，并用 func 把数据转换为 D.
     */
    public static <T, D> Observable.Transformer<JsonDataResponse<T>, D> normalParseSchedulers(final Func1<T, D> func) {
        return new Observable.Transformer<JsonDataResponse<T>, D>() {
            @Override
            public Observable<D> call(Observable<JsonDataResponse<T>> observable) {
                // func runs on the io thread after parsing, so a costly conversion stays off the
                // main thread; if func throws, the stream ends with that error.
                return observable.map(new ResponseParse<T>())
                        .map(func)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
