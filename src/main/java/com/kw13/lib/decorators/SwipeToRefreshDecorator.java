/*
 * Adds swipe-to-refresh to the decorated screen by registering a SwipeToRefreshDelegate during
 * pre-create. It answers the delegate's request id and reload calls by forwarding them to the
 * other decorators.
 */
package com.kw13.lib.decorators;

import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.view.delegate.SwipeToRefreshDelegate;
import com.kw13.lib.view.iview.ISwipeToRefreshView;

public class SwipeToRefreshDecorator extends BaseDecorator implements ISwipeToRefreshView{

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        addViewDelegate(new SwipeToRefreshDelegate(this));
    }

    @Override
    public String getRequestId() {
        return getDecorators().getRequestId();
    }

    @Override
    public void reload() {
        getDecorators().reload();
    }
}
