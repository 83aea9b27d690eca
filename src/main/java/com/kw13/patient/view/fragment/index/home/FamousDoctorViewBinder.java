/*
 * Maps FamousDoctor items to a row inflated from item_home_famous_doctor. The layout is shown as
 * inflated, because the holder keeps no view references.
 */
package com.kw13.patient.view.fragment.index.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kw13.patient.R;

import me.drakeet.multitype.ItemViewBinder;

public class FamousDoctorViewBinder extends ItemViewBinder<FamousDoctor, FamousDoctorViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_home_famous_doctor, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Left empty because the item carries no data, so recycled rows need no reset.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FamousDoctor item) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
