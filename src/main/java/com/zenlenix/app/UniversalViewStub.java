/*
 * Inflates a ViewStub found by id under a given root and rebinds the inherited view lookups to the
 * inflated layout; subclasses fill it from a data object in update.
 */
package com.zenlenix.app;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;

/**
 * 描述：ViewStub管理类
 */
public abstract class UniversalViewStub<Data> extends UniversalView {
    
    @IdRes
    private final int stubId;
    
    private View inflatedView;
    
    public UniversalViewStub(@IdRes int stubId) {
        this.stubId = stubId;
    }
    
    public UniversalViewStub<Data> inflate(View root) {
        // A ViewStub removes itself from the tree when inflated, so a repeat call normally finds
        // nothing and returns with the first binding intact.
        ViewStub stub = (ViewStub) root.findViewById(stubId);
        if (stub == null)
            return this;
        inflatedView = stub.inflate();
        bindRootView(inflatedView);
        return this;
    }
    
    public void hide() {
        // hide and show do nothing until inflate has succeeded.
        if (inflatedView != null)
            inflatedView.setVisibility(View.GONE);
    }
    
    public void show() {
        if (inflatedView != null)
            inflatedView.setVisibility(View.VISIBLE);
    }
    
    public abstract void update(Data data);
}
