/*
 * Switches which fragment is shown in R.id.content_fragment when a tab is chosen, creating each
 * tab's fragment once by reflection. tabNames holds fragment class names. A tab's fragment is
 * tagged with its class name and index, so a later switch finds it again through the
 * FragmentManager instead of creating it. Each switch hides the current fragment, adds or reuses
 * the new one, shows it and commits, all in one transaction. Activity results go to the fragment
 * last shown.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenlenix.app.BaseFragment;
import com.kw13.lib.R;
import com.kw13.lib.view.iview.ITabView;

import java.util.ArrayList;

public class FragmentTabDelegate extends SimpleViewDelegate implements ITabView {
    private final FragmentManager fragmentManager;
    private final ArrayList<String> tabNames;
    private Fragment currentFragment;
    private Bundle arguments;
    private Parcelable objArguments;

    public FragmentTabDelegate(FragmentManager fragmentManager, ArrayList<String> tabNames, Bundle arguments) {
        this.fragmentManager = fragmentManager;
        this.tabNames = tabNames;
        this.arguments = arguments;
    }

    public FragmentTabDelegate(FragmentManager fragmentManager, ArrayList<String> tabNames, Parcelable arguments) {
        this.fragmentManager = fragmentManager;
        this.tabNames = tabNames;
        this.objArguments = arguments;
    }

    @Override
    public void onTabChange(int index) {
        showTab(index);
    }

    private void showTab(int index) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            trans.hide(currentFragment);
        }

        // If the class cannot be instantiated the fragment is null: the old one stays hidden and
        // currentFragment keeps pointing at it.
        Fragment fragment = obtainTabFragment(trans, index);
        if (fragment != null) {
            try {
                trans.show(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentFragment = fragment;
        }

        try {
            trans.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Fragment obtainTabFragment(FragmentTransaction transaction, int index) {
        String tabName = tabNames.get(index);
        // For example, class name "a.B" at index 2 gives tag "a.B_2", so the same class at two
        // indexes gets two fragments.
        String tag = tabName + "_" + index;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = instantiateFragment(tabName);
            addFragment(transaction, fragment, tag);
        }
        return fragment;
    }

    private BaseFragment instantiateFragment(String fragmentClass) {
        BaseFragment baseFragment = null;
        try {
            // The class needs a no-argument constructor this code can reach. A class that is not a
            // BaseFragment fails the cast with a ClassCastException, which is not caught here.
            baseFragment = (BaseFragment) Class.forName(fragmentClass).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return baseFragment;
    }

    private void addFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        if (fragment != null) {
            // Arguments already set on the fragment are kept. Otherwise the Bundle constructor
            // argument goes under "arguments" and the Parcelable one under "obj_arguments"; each
            // constructor sets only one of them.
            if (fragment.getArguments() == null) {
                Bundle args = new Bundle();
                if (arguments != null) {
                    args.putBundle("arguments", arguments);
                }
                if (objArguments != null) {
                    args.putParcelable("obj_arguments", objArguments);
                }
                fragment.setArguments(args);
            }
            transaction.add(R.id.content_fragment, fragment, tag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
