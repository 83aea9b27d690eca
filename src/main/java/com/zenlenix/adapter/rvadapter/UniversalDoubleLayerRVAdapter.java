/*
 * Shows a two-level expandable list: parents in parentList, and each parent's children in
 * childLists under the parent's index. IndexMap flattens both into adapter rows, recording for
 * each row its view type, parent index and child index, and every position-based method reads from
 * that map. The map is rebuilt by setData, addChildData and expandToggle, so lists edited through
 * the getters need initIndexMap and then a notify call before the RecyclerView reads them again.
 * Tapping a parent row toggles it and refreshes the whole list; tapping a child row reports it
 * through onChildClick.
 */
package com.zenlenix.adapter.rvadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.adapter.bean.DoubleLayerBaseParentBean;
import com.zenlenix.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class UniversalDoubleLayerRVAdapter<PT extends DoubleLayerBaseParentBean, CT>
        extends RecyclerView.Adapter<UniversalRVVH> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Row lookup table; it is out of date after direct edits to the lists until it is rebuilt.
     */
    private final IndexMap<PT, CT> indexMap = new IndexMap<>();

    protected final Context mContext;

    /**
     * 父类
     */
    protected List<PT> parentList = new ArrayList<>();

    /**
     * 子类 与父类之间按照集合中下标一一对应
     */
    protected SparseArray<List<CT>> childLists = new SparseArray<>();

    /**
     * When true, expandToggle closes every other parent when one opens.
     */
    private boolean singleExpand = false;//单展开 默认false 多展开

    private final int parentLayoutId;

    private final int childLayoutId;

    public UniversalDoubleLayerRVAdapter(Context context, int parentLayoutId, int childLayoutId) {
        mContext = context;
        this.parentLayoutId = parentLayoutId;
        this.childLayoutId = childLayoutId;
    }

    public List<PT> getParentList() {
        return parentList;
    }

    public SparseArray<List<CT>> getChildLists() {
        return childLists;
    }

    protected void initIndexMap() {
        indexMap.rebuild(parentList, childLists);
    }

    /**
     * 给父类赋值
     */
    public void setParentData(List<PT> data) {
        // Passing null children gives every parent an empty child list, so children set earlier
        // are dropped.
        setData(data, null);
    }

    /**
     * 给子赋值
     */
    public void setChildData(SparseArray<List<CT>> childList) {
        // parentList is passed as itself, so the identity check in setData keeps the parents as
        // they are.
        setData(parentList, childList);
    }

    /**
     * 给父子赋值
     * 必须传父类集合 否则空指针
     */
    public void setData(List<PT> parent, SparseArray<List<CT>> child) {
        // The identity checks let the adapter's own lists be passed back in without clearing them
        // before the copy.
        if (parentList != parent) {
            parentList.clear();
            parentList.addAll(parent);
        }
        if (childLists != child) {
            childLists.clear();
            int size = parentList.size();
            // Children are keyed again from 0 to the parent count minus one: with three parents
            // and children only under keys 0 and 2, key 1 gets an empty list and any key from 3 up
            // is dropped.
            for (int i = 0; i < size; i++) {
                childLists.append(i, child == null ? new ArrayList<CT>() : child.get(i, new ArrayList<CT>()));
            }
        }
        // Only the row map is rebuilt here; callers still have to notify the RecyclerView.
        initIndexMap();
    }

    public void addChildData(int parentPosition, List<CT> childList) {
        if (parentPosition == -1 || !CheckUtils.isAvailable(childList)) return;
        // New children are appended to the parent's existing list, or to a fresh list if the key
        // has none.
        List<CT> list = childLists.get(parentPosition);
        if (list == null) list = new ArrayList<>();
        list.addAll(childList);
        childLists.put(parentPosition, list);
        initIndexMap();
    }

    /**
     * 设置是否单展开
     */
    public void setSingleExpand(boolean single) {
        singleExpand = single;
    }

    /**
     * 是否展开
     */
    public boolean isExpand(int parentPosition) {
        // A position past the end or a null parent reads as collapsed.
        return parentList.size() <= parentPosition
                || parentList.get(parentPosition) == null ? false
                : parentList.get(parentPosition).isExpand;
    }

    /**
     * 展开或关闭父
     */
    public void expandToggle(int parentPosition) {
        if (parentPosition < parentList.size()) {
            boolean b = !(parentList.get(parentPosition).isExpand);
            // In single mode each parent is set to false except the tapped one, which takes the
            // new state, so closing the open parent leaves all of them closed.
            if (singleExpand) {
                for (int i = 0; i < parentList.size(); i++) {
                    parentList.get(i).isExpand = parentPosition == i && b;
                }
            } else {
                parentList.get(parentPosition).isExpand = b;
            }
            // The map is rebuilt before onExpand so the hook sees the new rows; the RecyclerView
            // itself is notified by the parent click handler.
            indexMap.rebuild(parentList, childLists);
            onExpand(parentPosition, b);
        }
    }

    @Override
    public final UniversalRVVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final UniversalRVVH vh;
        if (viewType == TYPE_CHILD) {
            vh = UniversalRVVH.getHolder(mContext, parent, childLayoutId);
            vh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = vh.getAdapterPosition();
                    // A tap while the list is being laid out anew has no position yet.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int parentPosition = getParentPosition(position);
                    int childPosition = getChildPosition(position);
                    // The flat position is turned back into parent and child indexes through the
                    // row map.
                    onChildClick(position, parentPosition, childPosition, childLists.get(parentPosition).get(childPosition));
                }
            });
            onCreateChildViewHolder(vh);
        } else {
            vh = UniversalRVVH.getHolder(mContext, parent, parentLayoutId);
            vh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = vh.getAdapterPosition();
                    // A tap while the list is being laid out anew has no position yet.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int parentPosition = getParentPosition(position);
                    expandToggle(parentPosition);
                    // A full refresh is used because toggling adds or removes as many rows as the
                    // parent has children.
                    notifyDataSetChanged();
                }
            });
            onCreateParentViewHolder(vh);
        }
        return vh;
    }

    @Override
    public final void onBindViewHolder(UniversalRVVH holder, int position) {
        // Child rows carry their parent's index too, so it is looked up for both view types.
        int parentPosition = getParentPosition(position);
        if (getItemViewType(position) == TYPE_CHILD) {//child
            int childPosition = getChildPosition(position);
            CT ct = childLists.get(parentPosition).get(childPosition);
            onBindChildViewHolder(holder, ct, parentPosition, childPosition);
        } else {//parent
            PT pt = parentList.get(parentPosition);
            onBindParentViewHolder(holder, pt, parentPosition);
        }
    }

    public void onCreateParentViewHolder(UniversalRVVH holder) {
    }

    public void onCreateChildViewHolder(UniversalRVVH holder) {
    }

    public abstract void onBindParentViewHolder(UniversalRVVH holder, PT parent, int parentPosition);

    public abstract void onBindChildViewHolder(UniversalRVVH holder, CT child, int parentPosition, int childPosition);

    public void onExpand(int parentPosition, boolean isExpand) {
    }

    public void onChildClick(int position, int parentPosition, int childPosition, CT child) {
    }

    public int getParentPosition(int position) {
        // Defined only for positions 0 to count minus 1, the range that rebuild fills.
        return indexMap.parentPositions.get(position);
    }

    public int getChildPosition(int position) {
        // Parent rows hold -1 here.
        return indexMap.childPositions.get(position);
    }

    public Object getItem(int position) {
        Object obj;
        int parentPosition = getParentPosition(position);
        if (getItemViewType(position) == TYPE_CHILD) {
            int childPosition = getChildPosition(position);
            List<CT> list = childLists.get(parentPosition);
            obj = list == null ? null : list.get(childPosition);
        } else {
            obj = parentList.get(parentPosition);
        }
        return obj;
    }

    @Override
    public int getItemViewType(int position) {
        return indexMap.viewTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return indexMap.count;
    }

    public PT getParentItem(UniversalRVVH holder) {
        int position = holder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION; the holder must sit on a parent row, as getItem returns
        // the child object for child rows.
        return position == -1 ? null : (PT) getItem(position);
    }

    public CT getChildItem(UniversalRVVH holder) {
        int position = holder.getAdapterPosition();
        return position == -1 ? null : (CT) getItem(position);
    }

    /**
     * Maps each flat row to its view type, parent index and child index. With parent A expanded
     * with two children and parent B collapsed, rows 0 to 3 are A (0, -1), A's first child (0, 0),
     * A's second child (0, 1) and B (1, -1), and count is 4.
     */
    static class IndexMap<P extends DoubleLayerBaseParentBean, T> {

        int parentSize = 0;

        int count = 0;

        SparseArray<Integer> viewTypes = new SparseArray<>();
        SparseArray<Integer> parentPositions = new SparseArray<>();
        SparseArray<Integer> childPositions = new SparseArray<>();

        private IndexMap() {
        }

        void rebuild(@NonNull List<P> parent, @NonNull SparseArray<List<T>> children) {
            parentSize = 0;
            count = 0;
            viewTypes.clear();
            parentPositions.clear();
            childPositions.clear();

            parentSize = parent.size();
            int jump = 0;
            for (int p = 0; p < parentSize; p++) {
                parentPositions.put(jump, p);
                childPositions.put(jump, -1);
                viewTypes.put(jump, TYPE_PARENT);
                jump++;
                DoubleLayerBaseParentBean parentBean = parent.get(p);
                List<T> childList = children.get(p);
                // A collapsed parent, or one with no child list, adds only its own row.
                if (parentBean.isExpand && childList != null) {
                    int childSize = childList.size();
                    for (int c = 0; c < childSize; c++) {
                        parentPositions.put(jump, p);
                        childPositions.put(jump, c);
                        viewTypes.put(jump, TYPE_CHILD);
                        jump++;
                    }
                }
            }

            // jump has advanced once per row, so it ends as the row total.
            count = jump;
        }

        @Override
        public String toString() {
            return "IndexMap{" +
                    "parentSize=" + parentSize +
                    ", count=" + count +
                    ", viewTypes=" + viewTypes +
                    ", parentPositions=" + parentPositions +
                    ", childPositions=" + childPositions +
                    '}';
        }
    }
}
