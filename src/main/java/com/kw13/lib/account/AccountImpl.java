/*
 * Runs a network observable whose payload wraps a user. On success it stores that user in the
 * account manager, posts it on the event bus under "update_user_info", and then runs the success
 * action. On failure the base subscriber handles the error first, and then the error action runs.
 * Either action may be null.
 */
package com.kw13.lib.account;

import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.network.utils.RxUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.lib.KwApp;
import com.kw13.lib.model.IGetUser;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class AccountImpl implements IAccountImpl {
    @Override
    public <T extends IGetUser> void updateUser(Observable<JsonDataResponse<T>> observable, final Action0 successAction, final Action1<Throwable> errorAction) {
        observable.compose(RxUtils.normalParseSchedulers())
                .subscribe(new SimpleNetAction<T>(KwApp.getInstance()) {
                    @Override
                    public void onSuccess(T t) {
                        handleUserUpdate(t);
                    }

                    public void handleUserUpdate(T t) {
                        // The user is saved before the bus post, so subscribers that read
                        // AccountManager when the event arrives already see the new user.
                        AccountManager.getInstance().save(t.getUser());
                        RxBus.get().post("update_user_info", t.getUser());
                        if (successAction != null) {
                            successAction.call();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (errorAction != null) {
                            errorAction.call(e);
                        }
                    }
                });
    }
}
