/*
 * Supplies a vertical, non-reversed LinearLayoutManager bound to the decorated activity; every
 * call creates a new manager.
 */
package com.kw13.lib.decorators;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.kw13.lib.decorator.Decorator;

/**
 * @ClassName: LinearManagerInstigator
 * @Description: 配置纵向列表
 */
public class LinearManagerInstigator extends Decorator implements Decorator.InstigateGetLayoutManager {


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getDecorated(), LinearLayoutManager.VERTICAL, false);
    }
}
