/*
 * Adds a tab bar to the decorated screen. configFor copies the route's active index and tab names
 * into the bundle under "tablayout_active" and "tablayout_tabs". onPreCreate reads them back from
 * the intent to build a TabLayoutDelegate, which must exist before onViewCreated runs. Tab changes
 * go back out to the decorators.
 */
package com.kw13.lib.decorators;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eyeem.router.AbstractRouter;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.delegate.TabLayoutDelegate;
import com.kw13.lib.view.iview.ITabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabLayoutDecorator extends Decorator implements ITabView {

    private TabLayoutDelegate tabDelegate;

    /**
     * Accepts the route only when inst is a Map. With {"active": "2", "tab_names": ["A","B"]}, it
     * stores tablayout_active=2 and the two names. A non-numeric active such as "x" is skipped,
     * and a tab_names value that is not a List is ignored.
     */
    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext ctx, Object inst, Bundle input) {
        boolean passed = false;
        if (inst instanceof Map){
            passed = true;
            Map map = (HashMap) inst;
            Object active = map.get("active");
            Object list = map.get("tab_names");
            if (active!=null){
                try {
                    input.putInt("tablayout_active", Integer.parseInt(String.valueOf(active)));
                }catch (NumberFormatException e){
                }
            }
            if (list instanceof List){
                input.putStringArrayList("tablayout_tabs", (ArrayList<String>) list);
            }

        }
        return passed;
    }

    @Override
    public void onPreCreate() {
        Intent intent = getDecorated().getIntent();
        // The active tab defaults to 0 when the route gave none. The tabs list is null if
        // tab_names was missing.
        int active = intent.getIntExtra("tablayout_active", 0);
        ArrayList<String> tabs = intent.getStringArrayListExtra("tablayout_tabs");
        tabDelegate = new TabLayoutDelegate(this, tabs, active);
        tabDelegate = new TabLayoutDelegate(this, tabs, active);
    }

    @Override
    protected void onViewCreated(View view, Bundle instanceState) {
        // Depends on onPreCreate having set tabDelegate.
        tabDelegate.onViewCreated(view, instanceState);
    }

    @Override
    public void onTabChange(int index) {
        getDecorators().onTabChange(index);
    }

}
