/*
 * Gives a tabbed pager its page list and fragment manager, and reports each page change with the
 * previous and new positions.
 */
package com.kw13.lib.view.iview;

import android.support.v4.app.FragmentManager;

import com.kw13.lib.view.delegate.TabViewPagerDelegate;

import java.util.ArrayList;

public interface ITabViewPager {
    void OnPageChanged(int lastPosition, int newPosition);
    FragmentManager getCurrentFragmentManager();
    ArrayList<TabViewPagerDelegate.PageVo> getPageVos();
}
