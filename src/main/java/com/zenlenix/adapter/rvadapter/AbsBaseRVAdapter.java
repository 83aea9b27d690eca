/*
 * Holds the items behind a RecyclerView adapter in one ArrayList and offers set, add, insert,
 * replace, remove and clear operations on it. After a change the methods call the empty updateData
 * hook, which a subclass can override to refresh the view, since this class itself calls no notify
 * method.
 */
package com.zenlenix.adapter.rvadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zenlenix.utils.CheckUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 适用于RecyclerView的基本适配器
 */
public abstract class AbsBaseRVAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * getDatas hands out this same list, so edits made through it skip updateData.
     */
    protected ArrayList<T> mDatas = new ArrayList<>();

    public AbsBaseRVAdapter() {
        // Because init is called from this constructor, an override runs before the subclass's own
        // field initializers.
        init();
    }

    public AbsBaseRVAdapter(List<T> list) {
        init();
        setData(list);
    }

    public AbsBaseRVAdapter(T[] list) {
        init();
        setData(list);
    }

    protected void init(){}

    public void setData(List<T> list) {
        // getDatas() passed back in is copied first, or clearData would empty it.
        list = list == mDatas ? new ArrayList<>(list) : list;
        clearData();
        addData(list);
    }

    public void setData(T[] list) {
        clearData();
        addData(list);
    }

    public boolean isEmpty() {
        return mDatas.isEmpty();
    }

    public boolean contains(T t) {
        return mDatas.contains(t);
    }

    public int indexOf(T t){
        return mDatas.indexOf(t);
    }

    public void addData(List<T> list) {
        if (list == null || list.size() <= 0) return;
        // Adding the adapter's own list to itself only runs the hook; setData copies such a list
        // before it gets here.
        if(mDatas != list) mDatas.addAll(list);
        updateData();
    }

    public void addData(T[] list) {
        if (list == null || list.length <= 0) return;
        // Each element goes through addData(T), so the hook runs once per non-null element and
        // once more below: three non-null items give four calls.
        for (T data : list) addData(data);
        updateData();
    }

    public int addData(T t) {
        if (t == null) return -1;
        boolean state = mDatas.add(t);
        updateData();
        // indexOf finds the first equal item, so with a duplicate the earlier index comes back:
        // adding a to [a, b] returns 0, not 2.
        if (state) return mDatas.indexOf(t);
        return -1;
    }

    public int addData(int index, T t) {
        if (index < 0 || index > mDatas.size() || t == null) return -1;
        mDatas.add(index, t);
        updateData();
        return index;
    }

    public void addData(int index, List<T> list) {
        if (index < 0 || index > mDatas.size() || list == null || list.size() <= 0) return;
        mDatas.addAll(index, list);
        updateData();
    }

    public int replaceData(int index, T t) {
        // Unlike insertion, the index must name an existing item, so the size itself is rejected.
        if (index < 0 || index >= mDatas.size() || t == null) return -1;
        mDatas.set(index, t);
        updateData();
        return index;
    }

    public int removeData(T t) {
        if (t == null) return -1;
        // Read before removing; it is -1 when the item is absent, and the hook still runs.
        int index = mDatas.indexOf(t);
        mDatas.remove(t);
        updateData();
        return index;
    }

    public void removeData(int index) {
        if (index < 0 || index >= mDatas.size()) return;
        mDatas.remove(index);
        updateData();
    }

    public void clearData() {
        mDatas.clear();
        updateData();
    }

    protected void updateData(){}

    public ArrayList<T> getDatas() {
        return mDatas;
    }

    /**
     * The array's type is the nearest class that all items share, so it can be assigned to an
     * array of the element type.
     */
    public T[] getArrayData() {
        if (!CheckUtils.isAvailable(getDatas())) return null;
        // Starting from the first item's class, each superclass step widens the type until it
        // covers every non-null item: Integer and Long items end at Number, unrelated items at
        // Object.
        Class<?> type = getDatas().get(0).getClass();
        for (T t : getDatas()) {
            while (t != null && !type.isInstance(t)) {
                type = type.getSuperclass();
            }
        }
        return getDatas().toArray((T[]) Array.newInstance(type, getDatas().size()));
    }

    @Override
    public int getItemCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }

    public @NonNull T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when it moves.
        return position;
    }
}
