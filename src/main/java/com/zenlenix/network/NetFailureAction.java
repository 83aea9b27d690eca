/*
 * Turns a failed stream's Throwable into one message and passes it to onFailure, which shows it as
 * a toast unless overridden. Callbacks added through addFailureCall are static and apply to every
 * instance.
 */
package com.zenlenix.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.ToastUtils;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Func1;

public class NetFailureAction implements Action1<Throwable> {

    /**
     * Run in registration order on each failure; the last one returning a string that
     * CheckUtils.isAvailable accepts wins, so if two callbacks both answer, the second one's text
     * is shown.
     */
    private static ArrayList<Func1<Throwable, String>> failureCallbacks = new ArrayList<>();

    public static void addFailureCall(Func1<Throwable, String> func1) {
        failureCallbacks.add(func1);
    }

    private WeakReference<Context> contextRef;

    public NetFailureAction(Context context) {
        // A null context, as passed by SimpleNetAction's no-arg constructor, makes get() return
        // null, so safeContext never runs its action.
        contextRef = new WeakReference<>(context);
    }

    protected void safeContext(@NonNull Action1<Context> action) {
        Context context = contextRef.get();
        if (context != null) {
            action.call(context);
        }
    }

    @Override
    public void call(Throwable throwable) {

        // Starts from the exception's own message, which may be null; IOException subclasses and
        // Gson parse errors are given fixed texts instead.
        String errer = throwable.getMessage();

        if (throwable instanceof IOException) {
            errer = "网络异常，请检查您的网络设置!";
        } else if (throwable instanceof JsonSyntaxException) {
            errer = "服务器返回数据无法解析!";
        }

        for (Func1<Throwable, String> func1 : failureCallbacks) {
            String tmpErrer = func1.call(throwable);
            if (CheckUtils.isAvailable(tmpErrer)) {
                errer = tmpErrer;
            }
        }

        onFailure(errer);
        throwable.printStackTrace();
    }

    public void onFailure(String errer) {
        ToastUtils.show(errer);
    }
}
