/*
 * Reuses the my-detail layout and, after inflation, sets its own fixed title. The base
 * onViewInflated runs before the title is set.
 */
package com.kw13.patient.decorators.my;

import android.view.View;

import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.R;

public class SetDefaultAddressDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_detail;
    }

    @Override
    protected void onViewInflated(View v) {
        super.onViewInflated(v);
        getDecorators().setTitle("药品寄送地址");
    }
}
