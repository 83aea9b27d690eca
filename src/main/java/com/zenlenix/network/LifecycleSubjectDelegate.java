/*
 * Lets an owner forward its lifecycle callbacks into a PublishSubject and offers transformers that
 * cut Rx streams off when a chosen event arrives. A PublishSubject delivers only the events
 * emitted after subscription, so a stream counts events from the moment it is subscribed, and the
 * owner must call onCreate through onDestroy at the matching points. The netTransformer variants
 * add this binding ahead of the RxUtils parsing of a JsonDataResponse.
 */
package com.zenlenix.network;

import android.support.annotation.NonNull;

import com.zenlenix.network.utils.RxUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class LifecycleSubjectDelegate {

    private final PublishSubject<LifeCycleEvent> lifecycleSubject = PublishSubject.create();

    public void onCreate() {
        lifecycleSubject.onNext(LifeCycleEvent.CREATE);
    }

    public void onStart() {
        lifecycleSubject.onNext(LifeCycleEvent.START);
    }

    public void onStop() {
        lifecycleSubject.onNext(LifeCycleEvent.STOP);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(LifeCycleEvent.DESTROY);
    }

    /**
     * Defaults to STOP, so streams composed through netTransformer end when the owner stops.
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent() {
        return bindUntilEvent(LifeCycleEvent.STOP);
    }

    public <T> Observable.Transformer<T, T> bindUntilEvent(@NonNull final LifeCycleEvent untilEvent) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // takeFirst waits for the first matching event, then takeUntil completes the
                // stream, so subscribers see onCompleted rather than an error. DESTROY always
                // matches; for example, a stream bound to CREATE and subscribed after onCreate has
                // fired ends only at DESTROY.
                return observable.takeUntil(lifecycleSubject.takeFirst(new Func1<LifeCycleEvent, Boolean>() {
                    @Override
                    public Boolean call(LifeCycleEvent lifecycleEvent) {
                        return lifecycleEvent.equals(untilEvent) || lifecycleEvent
                                .equals(LifeCycleEvent.DESTROY);
                    }
                }));
            }
        };
    }

    public <T> Observable.Transformer<JsonDataResponse<T>, T> netTransformer() {
        return new Observable.Transformer<JsonDataResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<JsonDataResponse<T>> observable) {
                return observable.compose(LifecycleSubjectDelegate.this.<JsonDataResponse<T>>bindUntilEvent())
                        .compose(RxUtils.<T>normalParseSchedulers());
            }
        };
    }

    /**
     * @param func 实现类型转换的方法
     * @param <T>  原始的json实体对象
     * @param <D>  想要转换的目标对象
     */
    public <T, D> Observable.Transformer<JsonDataResponse<T>, D> netTransformer(final Func1<T, D> func) {
        return new Observable.Transformer<JsonDataResponse<T>, D>() {
            @Override
            public Observable<D> call(Observable<JsonDataResponse<T>> observable) {
                return observable.compose(LifecycleSubjectDelegate.this.<JsonDataResponse<T>>bindUntilEvent())
                        .compose(RxUtils.<T, D>normalParseSchedulers(func));
            }
        };
    }
}
