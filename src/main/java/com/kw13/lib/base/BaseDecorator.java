/*
 * Decorator base that adds ButterKnife binding, readers for the activity's arguments, forwarding
 * of loading indicators, and a list of view delegates that receive the host's lifecycle callbacks.
 * When the view inflates, it binds views and registers a NetLifecycleDelegate, whose transformers
 * are exposed through netTransformer. Start, activity-result and permission callbacks reach the
 * delegates after the superclass runs, while stop and destroy reach them before it. The argument
 * readers use the key "arguments" on the decorated activity's intent, except getObjArgs, which
 * looks inside that bundle.
 */
package com.kw13.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;

import com.zenlenix.app.BaseActivity;
import com.zenlenix.network.JsonDataResponse;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.delegate.NetLifecycleDelegate;
import com.kw13.lib.view.iview.ILoadingView;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class BaseDecorator extends Decorator implements ILoadingView {
    /**
     * Delegates are notified in insertion order, and null delegates are never added.
     */
    private ArrayList<IViewDelegate> viewDelegates;
    private NetLifecycleDelegate netLifecycleDelegate;

    public BaseDecorator() {
        viewDelegates = new ArrayList<>();
    }

    /**
     * This is null until onViewInflated has run, so calling either netTransformer before then
     * throws NullPointerException.
     */
    public NetLifecycleDelegate getNetLifecycleDelegate() {
        return netLifecycleDelegate;
    }

    @Override
    protected void onViewInflated(View view) {
        ButterKnife.bind(this, view);

        netLifecycleDelegate = new NetLifecycleDelegate();
        addViewDelegate(netLifecycleDelegate);
    }

    public BaseActivity getActivity() {
        return getDecorated();
    }

    /**
     * Returns null when the activity has no intent or the intent has no bundle extra under
     * "arguments".
     */
    public Bundle getBundleArgs() {
        Intent intent = getDecorated().getIntent();

        if (intent != null) {
            return intent.getBundleExtra("arguments");
        }

        return null;
    }

    public String getStringArgs() {
        Intent intent = getDecorated().getIntent();

        if (intent != null) {
            return intent.getStringExtra("arguments");
        }
        return null;
    }

    public int getIntArgs(int defaultValue) {
        Intent intent = getDecorated().getIntent();

        if (intent != null) {
            return intent.getIntExtra("arguments", defaultValue);
        }
        return defaultValue;
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayListArgs() {
        Intent intent = getDecorated().getIntent();

        if (intent != null) {
            return intent.getParcelableArrayListExtra("arguments");
        }

        return null;
    }

    /**
     * Reads "obj_arguments" from inside the "arguments" bundle, so callers must nest the
     * Parcelable there; it returns null if either level is missing.
     */
    public <T extends Parcelable> T getObjArgs() {
        Bundle bundle = getBundleArgs();
        if (bundle != null) {
            return bundle.getParcelable("obj_arguments");
        }

        return null;
    }

    public IViewDelegate addViewDelegate(IViewDelegate delegate) {
        if (delegate != null)
            viewDelegates.add(delegate);
        return delegate;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (IViewDelegate delegate : viewDelegates) {
            delegate.onStart();
        }
    }

    @Override
    protected void onStop() {
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onStop();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onDestroyView();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (IViewDelegate delegate : viewDelegates) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (IViewDelegate delegate : viewDelegates) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * final, so subclasses cannot change that the runnable is posted to the decorated activity's
     * UI thread.
     */
    public final void runOnUiThread(Runnable runnable) {
        getDecorated().runOnUiThread(runnable);
    }

    /**
     * Loading calls go straight to the decorated activity; no business delegate sits in between
     * here.
     */
    @Override
    public void showLoading() {
        getDecorated().showLoading();
    }

    @Override
    public void showLoading(String msg) {
        getDecorated().showLoading(msg);
    }

    @Override
    public void hideLoading() {
        getDecorated().hideLoading();
    }

    public <T> Observable.Transformer<JsonDataResponse<T>, T> netTransformer() {
        return netLifecycleDelegate.netTransformer();
    }

    public <T, D> Observable.Transformer<JsonDataResponse<T>, D> netTransformer(Func1<T, D> converter) {
        return netLifecycleDelegate.netTransformer(converter);
    }
}
