/*
 * Wraps a PhotoSelectedAdapter in a four-column RecyclerView and forwards list changes to it, so
 * the editable photo grid can be placed as a single view.
 */
package com.kw13.lib.widget.photoselected;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectedLayout extends RecyclerView{
    private PhotoSelectedAdapter adapter;

    public PhotoSelectedLayout(Context context) {
        this(context, null);
    }

    public PhotoSelectedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSelectedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setFadingEdgeLength(0);
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        setAdapter(adapter = new PhotoSelectedAdapter(getContext()));
        // Nested scrolling is turned off so an enclosing scroll container handles the scrolling.
        setNestedScrollingEnabled(false);
    }

    public void setPhotoList(ArrayList<String> list) {
        adapter.setPhotoList(list);
    }

    public void addPhoto(String photo){
        adapter.addPhoto(photo);
    }

    /**
     * Returns the adapter's backing list, so it reflects additions and removals made through the
     * grid's cells.
     */
    public List<String> getPhotoList(){
        return adapter.getList();
    }


}
