/*
 * Base dialog fragment that applies a no-title custom theme and sizes the window to 80% of the
 * screen width. It binds views with ButterKnife and routes loading, navigation and network
 * transformers through a business delegate and a NetLifecycleDelegate. Lifecycle callbacks fan out
 * to the registered view delegates. show() tags the fragment with its class name and keeps the
 * manager; that tag is used to remove a fragment before showing, on dismiss and on view destroy.
 * onOpen runs on resume only while the dialog has not been dismissed.
 */
package com.kw13.lib.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlenix.app.SafeDialogFragment;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.SystemUtils;
import com.kw13.lib.R;
import com.kw13.lib.view.delegate.BusinessDelegate;
import com.kw13.lib.view.delegate.NetLifecycleDelegate;
import com.kw13.lib.view.iview.ILoadingView;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 弹出框基类
 * a.统一风格
 * b.加载中和消息提示
 */
public abstract class BaseDialogFragment extends SafeDialogFragment implements ILoadingView {
    /**
     * Holds the class name, set in show(). Because the tag is per class, removeFragment finds any
     * earlier dialog of the same class.
     */
    private String fragmentTag;
    /**
     * Cleared on dismiss so that later resumes skip onOpen; onSafeShow sets it back to true.
     */
    private boolean resumeEnabled = true;

    /**
     * Set only by show(). If it is null, removeFragment's exception is swallowed by its catch.
     */
    private FragmentManager fragmentManager;
    private Unbinder unbinder;
    private ArrayList<IViewDelegate> viewDelegates = new ArrayList<>();
    private BusinessDelegate businessDelegate;
    private NetLifecycleDelegate netLifecycleDelegate;
    private DialogInterface.OnDismissListener dismissListener;

    public BaseDialogFragment setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * 显示弹出框
     *
     * @param manager fragment管理
     * @param <T>     fragment实例
     * @return fragment实例
     */
    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    public <T extends BaseDialogFragment> T show(FragmentManager manager) {
        // Exceptions from the underlying show, such as a state-loss IllegalStateException, go to
        // onException instead of propagating. The instance is returned either way, cast to the
        // caller's type.
        this.fragmentManager = manager;
        fragmentTag = this.getClass().getName();
        try {
            super.show(manager, fragmentTag);
        } catch (Exception e) {
            onException("show", e);
        }
        return (T) this;
    }

    @Override
    public void onSafeShow(FragmentTransaction transaction, String tag) {
        resumeEnabled = true;
        // Removes any fragment already registered under this tag, in its own transaction, before
        // the new one is added.
        removeFragment(fragmentManager);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Custom_Dialog_Theme);
        businessDelegate = new BusinessDelegate(getActivity());

        netLifecycleDelegate = new NetLifecycleDelegate();
        addViewDelegate(netLifecycleDelegate);
    }

    @Nullable
    @Override
    public View onSafeCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are dropped and the window size
        // comes from setWindowLayout instead.
        View view = inflater.inflate(getContentViewLayoutResId(), null);
        // Releases an earlier binding if the view is recreated before onSafeDestroyView has
        // cleared it.
        if (unbinder != null)
            unbinder.unbind();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onSafeActivityCreated(@Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            setWindowLayout(getDialog().getWindow());
        }
    }

    protected void setWindowLayout(Window window) {
        //设置弹出框的宽度
        int screenWidth = DisplayUtils.getScreenWidth();
        // For example, a 1080-pixel-wide screen gives an 864-pixel dialog whose height wraps the
        // content. Subclasses may override this for other sizes.
        window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSafeStart() {
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onStart();
        }
    }

    @Override
    public void onSafeResume() {
        if (resumeEnabled)
            onOpen();
    }

    public void onOpen() {
    }

    @Override
    public void onSafeStop() {
        for (IViewDelegate delegate : viewDelegates) {
            delegate.onStop();
        }
    }

    @Override
    public void onSafeDestroyView() {
        unbinder.unbind();
        unbinder = null;
        businessDelegate.onDestroy();

        for (IViewDelegate delegate : viewDelegates) {
            delegate.onDestroyView();
        }

        removeFragment(fragmentManager);
    }

    @Override
    public void onSafeDismiss(DialogInterface dialog) {
        resumeEnabled = false;
        //关闭软键盘
        SystemUtils.hideSoftInput();
        removeFragment(fragmentManager);

        if (dismissListener != null) {
            dismissListener.onDismiss(getDialog());
        }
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

    /**
     * Uses commitAllowingStateLoss and ignores every Exception, so a failed removal never
     * propagates to the lifecycle callback that called it.
     */
    private void removeFragment(FragmentManager fragmentManager) {
        try {
            FragmentTransaction fragmentManagerTransaction = fragmentManager
                    .beginTransaction();
            fragmentManagerTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                fragmentManagerTransaction.remove(fragment);
            }
            fragmentManagerTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            //不做处理
        }
    }

    /**
     * Layout resource that onSafeCreateView inflates as the dialog's content.
     */
    public abstract int getContentViewLayoutResId();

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
}
