/*
 * Rx success callback that hands each emitted item to onSuccess.
 */
package com.zenlenix.network;

import rx.functions.Action1;

public abstract class NetSuccessAction<Data> implements Action1<Data> {

    @Override
    public void call(Data data) {
        onSuccess(data);
    }

    public abstract void onSuccess(Data data);
}
