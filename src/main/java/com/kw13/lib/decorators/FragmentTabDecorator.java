/*
 * Builds a tabbed screen whose tabs are fragments named by the route. At routing time configFor
 * turns a list of strings into fragment class names and stores them in the output bundle.
 * onPreCreate reads that list back from the intent and builds a FragmentTabDelegate from it and
 * whichever arguments the decorator received, then registers the delegate. Tab changes are
 * forwarded to that delegate.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;
import android.os.Parcelable;

import com.eyeem.router.AbstractRouter;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.model.AppInfo;
import com.kw13.lib.view.delegate.FragmentTabDelegate;

import java.util.ArrayList;

public class FragmentTabDecorator extends BaseDecorator implements Decorator.ITabChangeInstigator {
    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object args, Bundle outParams) {
        // Any argument that is not an ArrayList rejects the route.
        if (args instanceof ArrayList) {
            ArrayList<String> tabText = (ArrayList<String>) args;
            ArrayList<String> fragments = new ArrayList<>();
            for (Object o : tabText) {
                System.out.println(o.toString());
                // Elements that are not strings are skipped, so a list with no strings yields no
                // names and the route is rejected below.
                if (o instanceof String) {
                    // Each name is the app package name plus ".view.fragment" plus the element,
                    // e.g. package a.b and element X give "a.b.view.fragmentX".
                    fragments.add(AppInfo.get().packageName + ".view.fragment" + o);
                }
            }
            if (fragments.size() == 0) {
                return false;
            }
            outParams.putStringArrayList("list_fragment_name", fragments);
            return true;
        }
        return false;
    }

    private FragmentTabDelegate tabDelegate;

    @Override
    public void onPreCreate() {
        final ArrayList<String> fragmentName = getDecorated().getIntent().getStringArrayListExtra("list_fragment_name");
        Parcelable args = getObjArgs();
        // Parcelable arguments take precedence over Bundle arguments; with neither, the delegate
        // gets null arguments.
        if (args != null) {
            tabDelegate = new FragmentTabDelegate(getDecorated().getSupportFragmentManager(),
                    fragmentName, args);
        } else {
            Bundle arg = getBundleArgs();
            if (arg != null) {
                tabDelegate = new FragmentTabDelegate(getDecorated().getSupportFragmentManager(),
                        fragmentName, arg);
            } else {
                tabDelegate = new FragmentTabDelegate(getDecorated().getSupportFragmentManager(),
                        fragmentName, null);
            }

        }

        addViewDelegate(tabDelegate);
    }


    @Override
    public void onTabChange(int tabIndex) {
        // Relies on onPreCreate having run, since tabDelegate is only assigned there.
        tabDelegate.onTabChange(tabIndex);
    }
}
