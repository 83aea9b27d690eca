/*
 * Fragment base that calls onShow whenever it becomes visible: on resume while not hidden, and
 * when its hidden state changes to shown.
 */
package com.kw13.lib.base;

/**
 * item 形式fragment，显示时回调 onShow
 */
abstract public class ItemFragment extends BusinessFragment {

    protected void onShow() {

    }

    @Override
    public void onSafeResume() {
        super.onSafeResume();

        if (!isHidden()) {
            onShow();
        }
    }

    @Override
    public void onSafeHiddenChanged(boolean hidden) {
        super.onSafeHiddenChanged(hidden);

        if (!hidden) {
            onShow();
        }
    }
}
