/*
 * Backs an editable grid of at most nine photos: the chosen image paths sit in the adapter's own
 * list and are shown as cells followed by a trailing add cell, which is dropped once the list is
 * full. addPhoto and removePhoto change the list and send matching per-item notifications, which
 * must stay in step with getItemCount and getItemViewType.
 */
package com.kw13.lib.widget.photoselected;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.utils.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class PhotoSelectedAdapter extends RecyclerView.Adapter<PhotoSelectedViewHolder> {
    public static final int MAX_PHOTO_SIZE = 9;
    public static final int IMAGET_TYPE_ADD = 0;
    public static final int IMAGET_TYPE_NONE = 1;
    private final ArrayList<String> photos = new ArrayList<>();
    private final Context context;

    public PhotoSelectedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, so callers that change it bypass the notifications.
     */
    public ArrayList<String> getList() {
        return photos;
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the argument do not
     * reach the grid.
     */
    public void setPhotoList(ArrayList<String> list) {
        photos.clear();
        if (CheckUtils.isAvailable(list)) {
            photos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addPhoto(String photo) {
        // A photo offered when nine are already held is dropped. E.g. with three photos the fourth
        // is inserted at position 3 and the add cell moves to 4; with eight, the ninth lands on
        // position 8, the add cell's old slot, so that cell is changed instead.
        if (photos.size() < MAX_PHOTO_SIZE) {
            photos.add(photo);
            // The ninth photo takes the add cell's place; any other comes in before the add cell.
            if (photos.size() == MAX_PHOTO_SIZE) {
                notifyItemChanged(photos.size() - 1);
            } else {
                notifyItemInserted(photos.size() - 1);
            }
        }
    }

    public void removePhoto(int position) {
        // Positions outside the list, including the -1 that indexOf gives for an unknown path, are
        // ignored. E.g. removing position 3 of nine photos removes that cell, then the add cell is
        // inserted at position 8, so the count stays nine.
        if (position >= 0 && photos.size() > position) {
            photos.remove(position);
            notifyItemRemoved(position);
            // Below the cap the add cell comes back at the end.
            if (photos.size() == MAX_PHOTO_SIZE - 1) {
                notifyItemInserted(photos.size());
            }
        }
    }

    public void removePhoto(String p) {
        int position = photos.indexOf(p);
        removePhoto(position);
    }


    public String getItem(int position) {
        return photos.size() == MAX_PHOTO_SIZE ? "预览!" : photos.get(position);
    }

    @Override
    public PhotoSelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final PhotoSelectedViewHolder holder = new PhotoSelectedViewHolder(this, context, View.inflate(context, R.layout.grid_item_photo, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoSelectedViewHolder holder, final int position) {
        holder.imageView.setVisibility(View.INVISIBLE);
        final int type = getItemViewType(position);
        if (IMAGET_TYPE_NONE == type) {
            holder.addButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            ImageHelper.loadInto(holder.imageView, photos.get(position), new Callback.EmptyCallback() {
                @Override
                public void onSuccess() {
                    holder.imageView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With n photos below the cap the grid shows n+1 cells, the last being the add cell; at
        // nine it shows exactly nine.
        return photos.size() == MAX_PHOTO_SIZE ? MAX_PHOTO_SIZE : photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == getItemCount() - 1 && photos.size() < MAX_PHOTO_SIZE) ? IMAGET_TYPE_ADD : IMAGET_TYPE_NONE;
    }
}
