/*
 * Wraps each Fragment lifecycle override in a final method that calls super, then runs the
 * matching onSafe hook that subclasses override, catching any exception either raises. A failure
 * sets inErrorState through handleError. After that, later hooks are skipped and showErrorView
 * swaps the root's children for the fragment_error layout, once. The teardown overrides only skip
 * their hooks, and onSaveInstanceState runs its hook regardless. Exceptions are swallowed unless
 * isThrowError returns true, in which case they are rethrown wrapped in FragmentException after
 * the flag is set.
 */
package com.zenlenix.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.R;

/**
 * 此方法用于做安全编写的方法，若任意一个生命周期的方法出现异常将不走相关的生命周期方法
 * 此方法会设置一个错误的状态，当出现错误状态后会展示 fragment_error 的 layout;
 */
public class SafeFragment extends Fragment {

    /**
     * Set by handleError or by a failed onSafeCreateView; the false assignments after each hook
     * only run on paths where it was already false, so they don't clear an earlier error.
     */
    private boolean inErrorState = false;
    /**
     * Keeps showErrorView from replacing the root's children more than once, however many
     * lifecycle calls follow.
     */
    private boolean errorViewShown = false;

    @Override
    public final void onHiddenChanged(boolean hidden) {
        try {
            super.onHiddenChanged(hidden);
            if (inErrorState) {
                showErrorView();
            } else {
                onSafeHiddenChanged(hidden);
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onHiddenChanged", e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other guarded callbacks, super is not called here, and only the hook sits
        // inside the try.
        if (inErrorState) {
            showErrorView();
        } else {
            try {
                onSafeActivityResult(requestCode, resultCode, data);
                inErrorState = false;
            } catch (Exception e) {
                handleError("onActivityResult", e);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (inErrorState) {
                showErrorView();
            } else {
                onSafeRequestPermissionsResult(requestCode, permissions, grantResults);
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onRequestPermissionsResult", e);
        }
    }

    @Override
    public final void onAttach(Context context) {
        try {
            super.onAttach(context);
            if (inErrorState) {
                showErrorView();
            } else {
                onSafeAttach(context);
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onAttach", e);
        }
    }

    /**
     * The hooks default to doing nothing; because the lifecycle methods are final, subclasses
     * override only the hooks they need.
     */
    public void onSafeAttach(Context context) {

    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // super runs first, even in error state, because Fragment requires overrides of callbacks
        // such as onCreate to call through; an exception from super itself is also caught and
        // marks the fragment failed.
        try {
            super.onCreate(savedInstanceState);
            if (inErrorState) {
                showErrorView();
            } else {
                onSafeCreate(savedInstanceState);
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onCreate", e);
        }
    }



    /**
     * Failures here bypass handleError: the flag is set directly and an inflated error view is
     * returned, so isThrowError is not consulted. getView() is usually still null while this runs,
     * so showErrorView rarely acts, and the returned error view is what appears.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result;
        if (inErrorState) {
            showErrorView();
            result = createErrorView(inflater, container);
        } else {
            try {
                result = onSafeCreateView(inflater, container, savedInstanceState);
                inErrorState = false;
            } catch (Exception e) {
                inErrorState = true;
                result = createErrorView(inflater, container);
            }
        }
        return result;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            if (inErrorState) {
                showErrorView();
            } else {
                onSafeViewCreated(view, savedInstanceState);
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onViewCreated", e);
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            if (inErrorState) {
                showErrorView();
            } else {
                onSafeActivityCreated(savedInstanceState);
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onActivityCreated", e);
        }
    }


    @Override
    public final void onStart() {
        try {
            super.onStart();
            if (inErrorState) {
                showErrorView();
            } else {
                onSafeStart();
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onStart", e);
        }
    }

    @Override
    public final void onResume() {
        try {
            super.onResume();
            if (inErrorState) {
                showErrorView();
            } else {
                onSafeResume();
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onResume", e);
        }
    }

    /**
     * The hook runs even in error state, so state can still be saved after a failure.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            onSafeSaveInstanceState(outState);
        } catch (Exception e) {
            handleError("onSaveInstanceState", e);
        }
    }

    @Override
    public final void onPause() {
        try {
            super.onPause();
            if (inErrorState) {
                showErrorView();
            } else {
                onSafePause();
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onPause", e);
        }
    }

    @Override
    public final void onStop() {
        try {
            super.onStop();
            if (inErrorState) {
                showErrorView();
            } else {
                onSafeStop();
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onStop", e);
        }
    }

    @Override
    public final void onDestroyView() {
        try {
            super.onDestroyView();
            // Teardown hooks are skipped once the fragment has failed; no error view is shown
            // because the view is being torn down.
            if (!inErrorState) {
                onSafeDestroyView();
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onDestroyView", e);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            super.onDestroy();
            if (!inErrorState) {
                onSafeDestroy();
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onDestroy", e);
        }
    }

    @Override
    public final void onDetach() {
        try {
            super.onDetach();
            if (!inErrorState) {
                onSafeDetach();
                inErrorState = false;
            }
        } catch (Exception e) {
            handleError("onDetach", e);
        }
    }


    public void onSafeDetach() {

    }

    public void onSafeDestroy() {

    }

    public void onSafeDestroyView() {

    }

    public void onSafeStop() {

    }

    public void onSafePause() {

    }

    public void onSafeSaveInstanceState(Bundle outState) {

    }

    public void onSafeResume() {

    }

    public void onSafeStart() {

    }

    public void onSafeActivityCreated(Bundle savedInstanceState) {

    }

    public void onSafeViewCreated(View view, Bundle savedInstanceState) {

    }


    /**
     * Returning null, as this default does, leaves the fragment with no view, so showErrorView has
     * no root to fill.
     */
    @Nullable
    public View onSafeCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void onSafeCreate(Bundle savedInstanceState) {

    }

    public void onSafeRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onSafeActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Acts only when the root exists and is a ViewGroup: its children are removed and the error
     * layout is added in their place. Otherwise nothing changes and errorViewShown stays false, so
     * a later call can retry.
     */
    private void showErrorView() {
        View view = getView();
        if (!errorViewShown && view != null && view.getContext() != null && view instanceof ViewGroup) {
            errorViewShown = true;
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.removeAllViews();
            view = createErrorView(LayoutInflater.from(view.getContext()), viewGroup);
            viewGroup.addView(view);
        }
    }

    public void onSafeHiddenChanged(boolean hidden) {

    }


    /**
     * The flag is set before any rethrow, so the fragment stays failed even when isThrowError
     * returns true; tag names the lifecycle method, for example onResume.
     */
    private void handleError(String tag, Throwable throwable) {
        inErrorState = true;
        if (isThrowError()) {
            throw new FragmentException(tag, throwable);
        }
    }

    /**
     * attachToRoot is false, so container only supplies layout params and the caller decides where
     * the view goes.
     */
    private View createErrorView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_error, container, false);
    }

    /**
     * Subclasses return true to surface failures as FragmentException instead of having them
     * swallowed without a log.
     */
    protected boolean isThrowError() {
        return false;
    }

}
