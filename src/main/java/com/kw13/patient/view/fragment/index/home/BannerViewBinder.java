/*
 * Renders Banner items in a MultiType list. Each row is inflated from item_home_banner, and the
 * layout's root is used directly as the BannerView. Binding then chooses the image source for each
 * item.
 */
package com.kw13.patient.view.fragment.index.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.widget.BannerView;
import com.kw13.lib.base.ImageHelper;
import com.kw13.patient.R;

import me.drakeet.multitype.ItemViewBinder;

public class BannerViewBinder extends ItemViewBinder<Banner, BannerViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_banner, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Banner item) {
        // A URL that CheckUtils.isAvailable accepts is loaded through ImageHelper. Otherwise the
        // drawable resource id is set directly.
        if (CheckUtils.isAvailable(item.imageUrl)) {
            ImageHelper.loadInto(holder.bannerView, item.imageUrl);
        } else {
            holder.bannerView.setImageResource(item.imageRes);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the inflated layout's root view to be a BannerView. Any other root
            // type throws ClassCastException when the holder is created.
            this.bannerView = (BannerView) itemView;
        }
    }
}
