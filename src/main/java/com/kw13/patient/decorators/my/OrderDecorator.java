/*
 * Gives the decorator framework the my-detail layout id and, after that layout is inflated, sets a
 * fixed title through the shared decorators object.
 */
package com.kw13.patient.decorators.my;

import android.view.View;

import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.R;

public class OrderDecorator extends BaseDecorator
        implements Decorator.InstigateGetLayoutId{

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_detail;
    }

    @Override
    protected void onViewInflated(View v) {
        super.onViewInflated(v);
        getDecorators().setTitle("资料管理");
    }
}
