/*
 * DialogFragment whose framework callbacks are final and wrapped in try/catch, each delegating to
 * an overridable onSafe hook. An exception goes to onException, which marks the fragment failed,
 * dismisses it and, unless isThrowError is overridden to return false, rethrows it as
 * FragmentDialogException. While failed, the create, activity-created, view, start, resume, pause,
 * state-saving, activity-result and permission-result hooks are skipped; the attach, detach,
 * dismiss, stop, destroy-view, destroy and hidden-change hooks still run, and their wrappers clear
 * the flag when they finish.
 */
package com.zenlenix.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SafeDialogFragment extends DialogFragment {
    /**
     * Set by onException; cleared when show or one of the always-run wrappers finishes without
     * throwing.
     */
    private boolean failed = false;

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Opens its own transaction so onSafeShow can add to it before the dialog is
            // committed.
            FragmentTransaction ft = manager.beginTransaction();
            onSafeShow(ft, tag);
            // Goes straight to the framework's transaction overload, so onSafeShow runs once.
            super.show(ft, tag);
            failed = false;
        } catch (Exception e) {
            onException("show", e);
        }
    }

    /**
     * Runs before the dialog's transaction is committed, from both show overloads.
     */
    public void onSafeShow(FragmentTransaction ft, String tag) {
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            onSafeShow(transaction, tag);
            super.show(transaction, tag);
            failed = false;
        } catch (Exception e) {
            onException("show", e);
        }
        // Returns -1 in every case instead of the value the framework's show returns.
        return -1;
    }

    @Override
    public final void onAttach(Context context) {
        try {
            super.onAttach(context);
            onSafeAttach(context);
            failed = false;
        } catch (Exception e) {
            onException("onAttach", e);
        }
    }

    public void onSafeAttach(Context context) {
    }

    @Override
    public final void onDetach() {
        try {
            super.onDetach();
            onSafeDetach();
            failed = false;
        } catch (Exception e) {
            onException("onDetach", e);
        }
    }

    public void onSafeDetach() {

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // An earlier failure in this instance, such as in onAttach, skips the subclass's
            // create hook.
            if (!failed) {
                onSafeCreate(savedInstanceState);
                failed = false;
            }
        } catch (Exception e) {
            onException("onCreate", e);
        }
    }

    public void onSafeCreate(Bundle savedInstanceState) {

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
            onSafeDismiss(dialog);
            failed = false;
        } catch (Exception e) {
            onException("onDismiss", e);
        }
    }

    public void onSafeDismiss(DialogInterface dialog) {
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            if (!failed) {
                onSafeActivityCreated(savedInstanceState);
                failed = false;
            }
        } catch (Exception e) {
            onException("onActivityCreated", e);
        }
    }

    public void onSafeActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public final void onStart() {
        try {
            super.onStart();
            if (!failed) {
                onSafeStart();
                failed = false;
            }
        } catch (Exception e) {
            onException("onStart", e);
        }
    }

    public void onSafeStart() {
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // When failed, neither the framework's state nor the subclass's is saved.
        if (!failed) {
            try {
                super.onSaveInstanceState(outState);
                onSafeSaveInstanceState(outState);
            } catch (Exception e) {
                onException("onSaveInstanceState", e);
            }
        }
    }

    public void onSafeSaveInstanceState(Bundle outState) {

    }

    @Override
    public final void onStop() {
        try {
            super.onStop();
            onSafeStop();
            failed = false;
        } catch (Exception e) {
            onException("onStop", e);
        }
    }

    public void onSafeStop() {
    }

    @Override
    public final void onDestroyView() {
        try {
            super.onDestroyView();
            onSafeDestroyView();
            failed = false;
        } catch (Exception e) {
            onException("onDestroyView", e);
        }
    }

    public void onSafeDestroyView() {
    }

    protected void onException(String methodName, Throwable e) {
        failed = true;
        // Skips dismiss() when the failure came from onDismiss itself, so handling a dismissal
        // failure does not start another dismissal; errors from dismiss() are ignored.
        if (!"onDismiss".equals(methodName)) {
            try {
                dismiss();
            } catch (Exception e1) {
            }
        }
        if (isThrowError()) {
            // Thrown from inside the wrapper's catch block, so it reaches whatever called the
            // lifecycle method.
            throw new FragmentDialogException(methodName, e);
        }
    }

    /**
     * Subclasses return false to keep failures inside the fragment: onException then only marks it
     * failed and dismisses it.
     */
    protected boolean isThrowError() {
        return true;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        try {
            // The framework's onHiddenChanged is not called here; onActivityResult and
            // onRequestPermissionsResult likewise skip their super calls.
            onSafeHiddenChanged(hidden);
            failed = false;
        } catch (Exception e) {
            onException("onHiddenChanged", e);
        }
    }

    public void onSafeHiddenChanged(boolean hidden) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!failed) {
            try {
                onSafeActivityResult(requestCode, resultCode, data);
                failed = false;
            } catch (Exception e) {
                onException("onActivityResult", e);
            }
        }
    }

    public void onSafeActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!failed) {
            try {
                onSafeRequestPermissionsResult(requestCode, permissions, grantResults);
                failed = false;
            } catch (Exception e) {
                onException("onRequestPermissionsResult", e);
            }
        }
    }

    public void onSafeRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stays null when the fragment has already failed or the hook throws with isThrowError
        // false; failures here are reported as onInflate.
        View view = null;
        if (!failed) {
            try {
                view = onSafeCreateView(inflater, container, savedInstanceState);
                failed = false;
            } catch (Exception e) {
                onException("onInflate", e);
            }
        }
        return view;
    }

    @Nullable
    public View onSafeCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            // Skipped while failed, so a view the framework still attaches gets no subclass setup.
            if (!failed) {
                onSafeViewCreated(view, savedInstanceState);
                failed = false;
            }
        } catch (Exception e) {
            onException("onViewCreated", e);
        }
    }

    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public final void onResume() {
        try {
            super.onResume();
            // super.onResume runs even when failed; only the subclass hook is skipped.
            if (!failed) {
                onSafeResume();
                failed = false;
            }
        } catch (Exception e) {
            onException("onResume", e);
        }
    }

    public void onSafeResume() {

    }

    @Override
    public final void onPause() {
        try {
            super.onPause();
            if (!failed) {
                onSafePause();
                failed = false;
            }
        } catch (Exception e) {
            onException("onPause", e);
        }
    }

    public void onSafePause() {
    }

    @Override
    public final void onDestroy() {
        try {
            super.onDestroy();
            // onSafeDestroy runs whether or not the fragment has failed.
            onSafeDestroy();
            failed = false;
        } catch (Exception e) {
            onException("onDestroy", e);
        }
    }

    public void onSafeDestroy() {
    }
}
