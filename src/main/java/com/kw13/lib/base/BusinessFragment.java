/*
 * Fragment base that inflates getContentLayoutId into the container and binds views with
 * ButterKnife. Once created, it owns a business delegate for loading, alerts and navigation, plus
 * a NetLifecycleDelegate whose transformers are exposed to subclasses. Registered view delegates
 * receive the view-created, start, stop, destroy, activity-result and permission callbacks. On
 * view creation and start the superclass goes first; on stop and destroy the delegates go first.
 * Arguments are read from the fragment's arguments bundle.
 */
package com.kw13.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlenix.app.BaseFragment;
import com.zenlenix.network.JsonDataResponse;
import com.kw13.lib.view.delegate.BusinessDelegate;
import com.kw13.lib.view.delegate.NetLifecycleDelegate;
import com.kw13.lib.view.iview.ILoadingView;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public abstract class BusinessFragment extends BaseFragment implements ILoadingView {
    private BusinessDelegate businessDelegate;
    /**
     * Filled through addViewDelegate. Null delegates are skipped, and insertion order is the order
     * of notification.
     */
    private ArrayList<IViewDelegate> viewDelegates;
    private Unbinder unbinder;
    /**
     * Protected so subclasses can reach it directly; it is null until onSafeCreate runs.
     */
    protected NetLifecycleDelegate netLifecycleDelegate;

    public BusinessFragment() {
        viewDelegates = new ArrayList<>();
    }

    /**
     * Returns null when the fragment has no arguments or the arguments hold no bundle under
     * "arguments".
     */
    public Bundle getBundleArgs() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            return arguments.getBundle("arguments");
        }

        return null;
    }

    /**
     * Reads "obj_arguments" at the top level of the arguments, not inside the "arguments" bundle
     * as BaseDecorator does, so callers must place it there.
     */
    public <T extends Parcelable> T getObjArgs() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            return arguments.getParcelable("obj_arguments");
        }

        return null;
    }

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        super.onSafeCreate(savedInstanceState);

        businessDelegate = new BusinessDelegate(getActivity());

        netLifecycleDelegate = new NetLifecycleDelegate();
        addViewDelegate(netLifecycleDelegate);
    }

    @Override
    public View onSafeCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSafeDestroyView() {
        // Runs before super.onSafeDestroyView, so views are unbound, the business delegate is
        // released and delegates are told before the base class tears down.
        unbinder.unbind();
        businessDelegate.onDestroy();

        for (IViewDelegate delegate : viewDelegates) {
            delegate.onDestroyView();
        }

        super.onSafeDestroyView();
    }

    /**
     * Layout resource inflated by onSafeCreateView.
     */
    public abstract int getContentLayoutId();

    @Override
    public void showLoading() {
        businessDelegate.showLoading();
    }

    @Override
    public void showLoading(String hint) {
        businessDelegate.showLoading(hint);
    }

    @Override
    public void hideLoading() {
        businessDelegate.hideLoading();
    }

    public void alert(String message) {
        businessDelegate.alert(message);
    }

    public void alert(String title, String message) {
        businessDelegate.alert(title, message);
    }

    public void alert(String message, View.OnClickListener listener) {
        businessDelegate.alert(message, listener);
    }

    public void alert(String title, String message, View.OnClickListener listener) {
        businessDelegate.alert(title, message, listener);
    }

    public void gotoActivity(String className) {
        businessDelegate.gotoActivity(className);
    }

    public void gotoActivityForResult(String className, int requestCode) {
        businessDelegate.gotoActivityForResult(className, requestCode);
    }

    public <T> Observable.Transformer<JsonDataResponse<T>, T> netTransformer() {
        return netLifecycleDelegate.netTransformer();
    }

    public <T, D> Observable.Transformer<JsonDataResponse<T>, D> netTransformer(Func1<T, D> converter) {
        return netLifecycleDelegate.netTransformer(converter);
    }

    public IViewDelegate addViewDelegate(IViewDelegate delegate) {
        if (delegate != null)
            viewDelegates.add(delegate);
        return delegate;
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onSafeStart() {
        super.onSafeStart();
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onStart();
        }
    }

    @Override
    public void onSafeStop() {
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onStop();
        }
        super.onSafeStop();
    }

    @Override
    public void onSafeActivityResult(int requestCode, int resultCode, Intent data) {
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSafeRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
