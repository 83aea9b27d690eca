/*
 * Drives tab switching from a radio group whose id comes from the shared decorator set. A
 * checked-change listener maps the checked button to its child index and reports it through
 * selectTab. switchTab checks a button by index, which then takes the same listener path.
 */
package com.kw13.lib.decorators;

import android.view.View;
import android.widget.RadioGroup;

import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.blueprint.ActivityBlueprint;

public class RadioGroupDecorator extends Decorator implements ActivityBlueprint.ITabSwitchInstigator {

    private RadioGroup tabGroup;
    private int selectedIndex = -1;

    @Override
    public void onViewInflated(View rootView) {
        tabGroup = ViewUtils.getView(getDecorated(), getDecorators().getTabGroupId());
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
                selectTab(index);
            }
        });
    }

    @Override
    public void switchTab(int index) {
        tabGroup.check(tabGroup.getChildAt(index).getId());
    }

    private void selectTab(int position) {
        // Repeat reports are skipped, so rechecking the current tab does not call onTabChange
        // again.
        if (selectedIndex != position) {
            getDecorators().onTabChange(position);
            selectedIndex = position;
        }
    }

    @Override
    protected void onStart() {
        // Selects the first tab only while no tab has been chosen. Later starts keep the chosen
        // tab, since selectedIndex is then no longer -1.
        if (selectedIndex == -1) {
            tabGroup.check(tabGroup.getChildAt(0).getId());
        }
    }

}
