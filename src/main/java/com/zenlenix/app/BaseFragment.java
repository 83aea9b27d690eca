/*
 * Fragment base built on SafeFragment's onSafe hooks: it requires a BaseActivity host, keeps its
 * hidden or shown state across recreation, and tracks whether its view exists. The hidden flag is
 * written in onSafeSaveInstanceState and read back in onSafeCreate, which commits a hide or show
 * transaction so a restored fragment keeps the visibility it had.
 */
package com.zenlenix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import junit.framework.Assert;

public class BaseFragment extends SafeFragment {
    private final static String hiddenStateKey = "STATE_SAVE_IS_HIDDEN";
    /**
     * True only from onSafeViewCreated until onSafeDestroyView; the accessors are synchronized so
     * other threads read a current value.
     */
    private boolean alive = false;
    private BaseActivity baseActivity;

    @Override
    public void onSafeAttach(Context context) {
        // A host that is not a BaseActivity fails the assertion during attach.
        Assert.assertTrue(context.toString() + " must be BaseFragment!",
                context instanceof BaseActivity);
        this.baseActivity = (BaseActivity) context;
    }

    private synchronized void setAlive(boolean alive) {
        this.alive = alive;
    }

    public synchronized boolean isAlive() {
        return alive;
    }

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(hiddenStateKey);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        setAlive(true);
    }

    @Override
    public void onSafeSaveInstanceState(Bundle outState) {
        outState.putBoolean(hiddenStateKey, isHidden());
    }

    @Override
    public void onSafeDestroyView() {
        setAlive(false);
    }

    /**
     * Null until onSafeAttach has run.
     */
    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public void finish() {

    }

    public boolean isMainThread() {
        return Thread.currentThread() == BaseApp.getUIThread();
    }

    public void startActivity(Class<? extends Activity> c) {
        startActivity(new Intent(getActivity(), c));
    }

    /**
     * Only usable while the view exists: getView() is null before onCreateView and after
     * onDestroyView, and the call then throws NullPointerException.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return getView().findViewById(id);
    }
}
