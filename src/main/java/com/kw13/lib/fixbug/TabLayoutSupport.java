/*
 * Keeps a TabLayout and a RecyclerViewPager in step. setupWithViewPager rebuilds one tab per page
 * from the adapter. Selecting a tab scrolls the pager to that page, and a page change selects the
 * matching tab.
 */
package com.kw13.lib.fixbug;

import android.support.design.widget.TabLayout;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * 让 TabLayout 与 RecyclerViewPager 同步：选中标签翻到该页，翻页时选中该标签.
 */
public class TabLayoutSupport {

    /**
     * Supplies the tab count and the titles, by position starting at 0.
     */
    public interface ViewPagerTabLayoutAdapter {
        String getPageTitle(int position);

        int getItemCount();
    }

    public static void setupWithViewPager(final TabLayout tabLayout, final RecyclerViewPager pager,
                                          ViewPagerTabLayoutAdapter adapter) {
        // Existing tabs are cleared first, so calling setup again does not duplicate them.
        tabLayout.removeAllTabs();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only the tab at the pager's current position is created as selected. For example,
            // with pager position 2 and four pages, tab 2 starts selected.
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)), i == pager.getCurrentPosition());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls only when the tab and page differ. When a page change selects a tab, the
                // pager is already on that page and does not scroll again.
                if (tab.getPosition() != pager.getCurrentPosition()) {
                    pager.smoothScrollToPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                TabLayout.Tab tab = tabLayout.getTabAt(newPosition);
                // The tab is null when the pager has more pages than tabs. The isSelected check
                // avoids firing onTabSelected again for a tab that is already selected.
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }
}
