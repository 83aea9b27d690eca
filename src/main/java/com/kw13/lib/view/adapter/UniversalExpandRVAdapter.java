/*
 * Builds a two-level expandable list whose parent rows are titled groups with an optional count
 * badge. Only one group can be open at a time. Subclasses bind the child rows.
 */
package com.kw13.lib.view.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.adapter.rvadapter.UniversalDoubleLayerRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.R;
import com.kw13.lib.model.CommonExpandRVBean;

import java.util.ArrayList;
import java.util.List;

public abstract class UniversalExpandRVAdapter<T> extends UniversalDoubleLayerRVAdapter<CommonExpandRVBean, T> {

    public UniversalExpandRVAdapter(Context context, @LayoutRes int childLayoutId) {
        super(context, R.layout.item_common_rv_parent, childLayoutId);
    }

    public UniversalExpandRVAdapter(Context context, String[] titles, @LayoutRes int childLayoutId) {
        super(context, R.layout.item_common_rv_parent, childLayoutId);
        // Parent rows exist only after init, and the title-less constructor leaves them unset.
        init(titles);
    }

    protected void init(String[] titles) {
        setSingleExpand(true);
        ArrayList<CommonExpandRVBean> beans = new ArrayList<>(titles.length);
        for (String title : titles) {
            beans.add(new CommonExpandRVBean(title));
        }
        setParentData(beans);
    }

    public void initData(int[] count, SparseArray<List<T>> data) {
        for (int i = 0; i < count.length; i++) {
            // Counts are matched to parents by index, so the array must not be longer than the
            // parent list.
            parentList.get(i).count = count[i];
        }
        setChildData(data);
    }

    @Override
    public void onBindParentViewHolder(UniversalRVVH holder, CommonExpandRVBean bean, int position) {
        holder.setText(R.id.item_title_show, bean.title);
        holder.setEnable(R.id.item_expand_img, bean.isExpand);
        TextView countShow = holder.getView(R.id.item_count_show);
        // A count of -1 hides the badge, and any other value, including 0, is shown.
        if (bean.count != -1) {
            countShow.setVisibility(View.VISIBLE);
            countShow.setText(String.valueOf(bean.count));
        } else {
            countShow.setVisibility(View.GONE);
        }
    }
}
