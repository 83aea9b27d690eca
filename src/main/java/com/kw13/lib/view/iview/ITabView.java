/*
 * Tells a view which tab index is now selected.
 */
package com.kw13.lib.view.iview;

public interface ITabView {
    void onTabChange(int index);
}
