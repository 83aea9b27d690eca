/*
 * Inflates a layout into a UniversalView and hands out holders for list adapters: getHolder builds
 * a fresh holder when no recycled row view is given, and otherwise returns the holder stored as
 * that view's tag.
 */
package com.zenlenix.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.app.UniversalView;

public class UniversalViewHolder extends UniversalView {
    public UniversalViewHolder(Context context, @NonNull int layoutId) {
        // With a null parent the inflater has no parent to build layout params from, so the
        // layout's root layout_ attributes are dropped.
        super(LayoutInflater.from(context).inflate(layoutId, null));
    }

    private UniversalViewHolder(Context context, ViewGroup viewGroup, @NonNull int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, viewGroup, false));
    }

    /**
     * A non-null convertView must carry a UniversalViewHolder as its tag, or the cast throws
     * ClassCastException.
     */
    public static UniversalViewHolder getHolder(Context context, View convertView, ViewGroup viewGroup, @NonNull int layoutId) {
        if (convertView == null) {
            return new UniversalViewHolder(context, viewGroup, layoutId);
        } else {
            return (UniversalViewHolder) convertView.getTag();
        }
    }

}
