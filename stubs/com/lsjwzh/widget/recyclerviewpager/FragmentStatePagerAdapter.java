/*
 * Stand-in for the unserved RecyclerViewPager library: an adapter whose pages are fragments; a
 * page's fragment state is kept when its view is recycled and given back when it is rebuilt.
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class FragmentStatePagerAdapter extends RecyclerView.Adapter<FragmentStatePagerAdapter.PageHolder> {

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment.SavedState> states = new SparseArray<>();
    private final SparseArray<Fragment> shown = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    public abstract void onDestroyItem(int position, Fragment fragment);

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setId(View.generateViewId());
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        Fragment fragment = getItem(position, states.get(position));
        shown.put(holder.itemView.getId(), fragment);
        fragmentManager.beginTransaction().replace(holder.itemView.getId(), fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onViewRecycled(PageHolder holder) {
        Fragment fragment = shown.get(holder.itemView.getId());
        int position = holder.getAdapterPosition();
        if (fragment != null) {
            shown.remove(holder.itemView.getId());
            if (fragment.isAdded() && position != RecyclerView.NO_POSITION) {
                states.put(position, fragmentManager.saveFragmentInstanceState(fragment));
            }
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            onDestroyItem(position, fragment);
        }
        super.onViewRecycled(holder);
    }
}
