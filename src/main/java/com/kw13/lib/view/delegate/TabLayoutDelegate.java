/*
 * Fills a TabLayout with id R.id.tabs with one text tab per name, selects the saved or default
 * index, and tells the ITabView each time the chosen tab changes. selectedIndex records the last
 * index passed on. A selection or reselection of that same index is not passed on again, so the
 * ITabView hears each change once.
 */
package com.kw13.lib.view.delegate;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.view.iview.ITabView;

import java.util.ArrayList;

/**
 * TabLayout设置Delegate
 */
public class TabLayoutDelegate extends SimpleViewDelegate implements TabLayout.OnTabSelectedListener {
    private final int defaultIndex;
    private final ArrayList<String> tabNames;
    private final ITabView tabView;
    private TabLayout tabLayout;
    private int selectedIndex;

    public TabLayoutDelegate(ITabView tabView, ArrayList<String> tabNames, int defaultIndex) {
        this.selectedIndex = -1;
        this.tabView = tabView;
        this.tabNames = tabNames;
        this.defaultIndex = defaultIndex;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // "current_index" is read here but not written by this class; without it the default
            // index applies.
            selectedIndex = savedInstanceState.getInt("current_index", -1);
        }

        tabLayout = ViewUtils.getView(view, R.id.tabs);
        tabLayout.addOnTabSelectedListener(this);
        populateTabs();
    }

    /**
     * 如果需要添加Icon, 则新写一个。。
     */
    private void populateTabs() {
        int index = selectedIndex != -1 ? selectedIndex : defaultIndex;
        // Cleared so that selecting the tab below dispatches it, restored or not.
        selectedIndex = -1;
        if (CheckUtils.isAvailable(tabNames)) {
            // Tabs are added unselected, so no selection fires until the chosen one is selected
            // below.
            for (int i = 0; i < tabNames.size(); i++) {
                String name = tabNames.get(i);
                TabLayout.Tab tab = tabLayout.newTab().setText(name);
                tab.setTag(i);
                tabLayout.addTab(tab, false);
            }
            // The index must lie between 0 and the number of names minus 1; for example, a default
            // of 3 with three names finds no tab.
            tabLayout.getTabAt(index).select();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        dispatchTabChange(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        dispatchTabChange(tab);
    }

    private void dispatchTabChange(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Reselecting the tab last passed on does nothing.
        if (selectedIndex != position) {
            selectedIndex = position;
            tabView.onTabChange(position);
        }
    }
}
