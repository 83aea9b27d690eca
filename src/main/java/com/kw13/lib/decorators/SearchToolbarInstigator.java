/*
 * Turns the activity toolbar into a search bar whose text drives filtering. At routing time
 * configFor hands the route arguments to a params plugin under this class's key. If a toolbar
 * exists, onViewInflated sets up navigation, the menu and the search view, taking a query hint
 * from the intent bundle stored under that key. Text changes, submits, search-item taps and OK
 * activity results all end in onQueryTextChange, which sends non-empty text to onFilterText and
 * empty text to onClearTextFilter.
 */
package com.kw13.lib.decorators;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.zenlenix.utils.Basic;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.SystemUtils;
import com.eyeem.router.AbstractRouter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.router.PluginFactory;

public class SearchToolbarInstigator extends Decorator implements SearchView.OnQueryTextListener,
        Toolbar.OnMenuItemClickListener, View.OnClickListener {

    private static final String TAG = "SearchToolbarInstigator";

    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object args, Bundle routerParams) {
        PluginFactory.createParamsPlugin("SearchToolbarInstigator").outputFor(context, args, routerParams);
        return true;
    }

    private Toolbar toolbar;
    private SearchView searchView;

    @Override
    public void onViewInflated(View rootView) {
        toolbar = (Toolbar) getDecorated().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_nav_back);
            toolbar.setNavigationOnClickListener(this);
            toolbar.setOnMenuItemClickListener(this);
            searchView = ButterKnife.findById(toolbar, R.id.toolbar_searchView);
            ((SearchView.SearchAutoComplete)searchView.findViewById(R.id.search_src_text))
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, Basic.getResources().getDimensionPixelSize(R.dimen.text_size_m));
            Bundle bundle = getDecorated().getIntent().getExtras().getBundle("SearchToolbarInstigator");
            // Without that bundle the search view keeps its default hint.
            if(bundle != null){
                searchView.setQueryHint(bundle.getString("queryHint"));
            }
            // Expanding the search view and requesting focus lets the user type at once.
            searchView.setIconified(false);
            searchView.setOnQueryTextListener(this);
            searchView.requestFocus(View.FOCUS_UP, null);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean home = false;
        if (R.id.menu_item_search == item.getItemId()) {
            SystemUtils.hideSoftInput(getDecorated());
            // Tapping the search item hides the keyboard and submits the current query, then
            // returns true to mark the click as handled; other items return false.
            onQueryTextSubmit(searchView.getQuery().toString());
            home = true;
        }
        return home;
    }

    @Override
    public void onClick(View v) {
        getDecorated().finish();
        SystemUtils.hideSoftInput(getDecorated());
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submit is handled exactly like a text change.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (CheckUtils.isAvailable(newText)) {
            getDecorators().onFilterText(newText);
        } else {
            getDecorators().onClearTextFilter();
        }
        // Returning false leaves the search view's own handling in place.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result code on to this activity's caller; on RESULT_OK the current query is
        // submitted again.
        getDecorated().setResult(resultCode);
        if (resultCode == Activity.RESULT_OK) {
            onQueryTextSubmit(searchView.getQuery().toString());
        }
    }
}
