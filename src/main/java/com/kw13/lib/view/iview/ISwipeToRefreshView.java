/*
 * Lets a refreshable view supply its request id and reload its content.
 */
package com.kw13.lib.view.iview;

public interface ISwipeToRefreshView<T> {
    public String getRequestId();
    public void reload();
}
