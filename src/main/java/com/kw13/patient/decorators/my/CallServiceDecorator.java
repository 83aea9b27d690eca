/*
 * Supplies the activity_my_detail layout through getLayoutId and sets a fixed screen title after
 * inflation, with no further behaviour.
 */
package com.kw13.patient.decorators.my;

import android.view.View;

import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.patient.R;

public class CallServiceDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_detail;
    }

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
        getDecorators().setTitle("资料管理");
    }
}
