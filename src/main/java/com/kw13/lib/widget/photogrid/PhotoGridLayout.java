/*
 * A read-only photo grid that shows each string in its list as an image, four cells per row, and
 * opens a preview of the whole list when a cell is tapped. The adapter is built in the
 * constructor, so setPhotoList may be called at any time after that.
 */
package com.kw13.lib.widget.photogrid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;

import java.util.ArrayList;

public class PhotoGridLayout extends RecyclerView{

    private UniversalRVAdapter<String> adapter;

    public PhotoGridLayout(Context context) {
        this(context, null);
    }

    public PhotoGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setFadingEdgeLength(0);
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        setAdapter(adapter = new UniversalRVAdapter<String>(getContext(), R.layout.grid_item_photo) {
            @Override
            public void onBindViewHolder(UniversalRVVH holder, String item, int position) {
                bindPhoto(holder, item, position);
            }

            @Override
            public void onCreateViewHolder(final UniversalRVVH holder, int viewType) {
                super.onCreateViewHolder(holder, viewType);
                // The cell layout also carries an add button; here it is hidden and the image
                // forced visible once per created holder, since every cell in this grid is a
                // photo.
                holder.setVisible(R.id.btn_add_photo, false);
                holder.setVisible(R.id.image_show, true);
                holder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at creation, so
                        // a recycled holder previews the photo it currently shows.
                        ImageHelper.previewImage(holder.getAdapterPosition(), adapter.getDatas());
                    }
                });
            }

            public void bindPhoto(UniversalRVVH holder, String photo, int position) {
                holder.loadImage(R.id.image_show, photo);
            }
        });
    }

    public void setPhotoList(ArrayList<String> list) {
        // The whole list is replaced and every cell rebound; no per-item change is reported.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

}
