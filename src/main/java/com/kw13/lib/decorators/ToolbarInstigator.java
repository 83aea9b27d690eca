/*
 * Finds the activity's toolbar after inflation and sends its events through the decorator chain.
 * Menu inflation and item clicks go to getDecorators(). A navigation click finishes the activity
 * unless some decorator handles onBack. The title goes into a TextView inside the toolbar rather
 * than the toolbar's own title.
 */
package com.kw13.lib.decorators;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.kw13.lib.R;
import com.kw13.lib.decorator.Decorator;

/**
 * 基础的装饰器。
 */

public class ToolbarInstigator extends Decorator implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    private Toolbar toolbar;
    private int defaultValue = -1;
    private TextView titleView;
    private TextView subTitleView;

    @Override
    public void onViewInflated(View view) {
        // When the layout has no R.id.toolbar, nothing is wired and the later setters do nothing.
        toolbar = (Toolbar)getDecorated().findViewById(R.id.toolbar);
        if (toolbar!=null){
            getDecorators().inflateMenu(toolbar);
            toolbar.setNavigationOnClickListener(this);
            toolbar.setOnMenuItemClickListener(this);
            titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        }
    }

    @Override
    public void setTitle( String title) {
        // Before onViewInflated has found toolbar_title, the title is dropped.
        if (titleView!=null){
            titleView.setText(title);
        }
    }


    @Override
    public void setSubTitle(String title) {
        // A null subtitle leaves the current one in place.
        if (title!=null&&toolbar!=null){
            toolbar.setSubtitle(title);
        }
    }

    @Override
    public void hideNavBack(){
        if (toolbar != null){
            // Removes both the back icon and its click handling, so onClick no longer fires.
            toolbar.setNavigationIcon(null);
            toolbar.setNavigationOnClickListener(null);
        }
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return getDecorators().onMenuItemClick(item);
    }

    @Override
    public void onClick(View v) {
        // onBack returning true means a decorator took the back action; false falls through to
        // finishing the activity.
        if (!getDecorators().onBack()){
            getDecorated().finish();
        }
    }


}
