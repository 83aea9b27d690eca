/*
 * Lets a view name its request and load a given page.
 */
package com.kw13.lib.view.iview;

public interface ILoadMoreView {
    public String getRequestId();
    public void loadMore(int pageIndex);
}
