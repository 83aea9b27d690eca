/*
 * Builds a tabbed ViewPager of fragments for the decorated activity. configFor turns the route's
 * "index" and "pages" entries into an int and a list of PageVo under private keys. The activity's
 * intent carries those same keys. onPreCreate registers a TabViewPagerDelegate, which then calls
 * getPageVos, getCurrentFragmentManager and OnPageChanged on this object.
 */
package com.kw13.lib.decorators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.eyeem.router.AbstractRouter;
import com.eyeem.router.RouterUtils;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.model.AppInfo;
import com.kw13.lib.view.delegate.TabViewPagerDelegate;
import com.kw13.lib.view.iview.ITabViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabViewPagerDecorator extends BaseDecorator implements ITabViewPager {

    private static final String KEY_INDEX = "TabViewPagerDecorator.KEY_INDEX";
    private static final String KEY_PAGEVOS = "TabViewPagerDecorator.KEY_PAGEVOS";


    /**
     * Accepts the route only when inst is a Map. With {"index": "1", "pages": [{"title": "A",
     * "fragment": "Foo"}]}, it stores index 1 and one PageVo titled "A". Its fClz comes from
     * RouterUtils.classForName with the app package name plus ".view.fragment" and "Foo". A
     * non-numeric index is skipped, and pages that is not a List writes nothing.
     */
    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext ctx, Object inst, Bundle input) {
        boolean passed = false;
        if (inst instanceof Map) {
            passed = true;
            Map map = (HashMap) inst;
            Object indexObj = map.get("index");
            Object pagesObj = map.get("pages");
            if (indexObj != null) {
                try {
                    input.putInt(KEY_INDEX, Integer.parseInt(String.valueOf(indexObj)));
                } catch (NumberFormatException e) {
                }
            }
            if (pagesObj instanceof List) {
                ArrayList<HashMap<String, String>> list = (ArrayList) pagesObj;
                // Each page map must have String values; title and fragment are read by those
                // exact keys.
                ArrayList<TabViewPagerDelegate.PageVo> pageinfo = new ArrayList<>(list.size());
                for (HashMap<String, String> p : list) {
                    TabViewPagerDelegate.PageVo pageVo = new TabViewPagerDelegate.PageVo();
                    pageVo.title = p.get("title");
                    String fragmentName = p.get("fragment");
                    pageVo.fClz = RouterUtils.classForName(AppInfo.get().packageName + ".view.fragment", fragmentName);
                    pageinfo.add(pageVo);
                }
                input.putParcelableArrayList(KEY_PAGEVOS, pageinfo);
            }
        }
        return passed;
    }

    @Override
    public void onPreCreate() {
        // The delegate gets the decorator's object args, bundle args and starting index before it
        // is registered.
        TabViewPagerDelegate tabViewPagerDelegate = new TabViewPagerDelegate(getDecorated(), this);
        tabViewPagerDelegate.setObjArgs(getObjArgs());
        tabViewPagerDelegate.setArguments(getBundleArgs());
        tabViewPagerDelegate.setInitIndex(getInitIndex());
        addViewDelegate(tabViewPagerDelegate);
    }

    private int getInitIndex(){
        // Returns -1 when configFor stored no index.
        return getDecorated().getIntent().getIntExtra(KEY_INDEX,-1);
    }

    @Override
    public FragmentManager getCurrentFragmentManager() {
        return getDecorated().getSupportFragmentManager();
    }

    @Override
    public ArrayList<TabViewPagerDelegate.PageVo> getPageVos() {
        Intent intent = getDecorated().getIntent();
        // Null when the route had no "pages" list.
        ArrayList<TabViewPagerDelegate.PageVo> pageVos = intent.getParcelableArrayListExtra(KEY_PAGEVOS);
        return pageVos;
    }

    @Override
    public void OnPageChanged(int last, int now) {
        getDecorators().OnPageChanged(last,now);
    }
}
