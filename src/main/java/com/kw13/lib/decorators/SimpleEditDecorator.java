/*
 * Turns the activity into a single-field text editor: route configuration stores the title, hint
 * and starting text, and inflating the view applies them. The submit toolbar item sends the typed
 * text on to the decorators once it is non-empty. The editInput field is filled by
 * SimpleEditDecorator_ViewBinding before onViewInflated reads it.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.StringUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.eyeem.router.AbstractRouter;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.router.PluginFactory;
import com.kw13.patient.R;

public class SimpleEditDecorator extends BaseDecorator implements Decorator.IMenuDecorator, Decorator.InstigateGetLayoutId {

    @BindView(R.id.edit_input)
    ClearableAutoCompleteTextView editInput;

    /**
     * Passes the routed input through the params plugin named "SimpleEditInstigator" and always
     * accepts the route by returning true.
     */
    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object inst, Bundle input) {
        PluginFactory.createParamsPlugin("SimpleEditInstigator").outputFor(context,inst,input);
        return true;
    }

    @Override
    public int getLayoutId() {
        return com.kw13.lib.R.layout.activity_simple_edit;
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // Expects the intent extras to hold a bundle under the same "SimpleEditInstigator" key
        // used by configFor, with optional "title", "hint" and "content" strings.
        Bundle extras = getDecorated().getIntent().getExtras();
        Bundle bundle = extras.getBundle("SimpleEditInstigator");
        String title = bundle.getString("title");
        String hint = bundle.getString("hint");
        String content = bundle.getString("content");
        // A value is applied only when CheckUtils.isAvailable accepts it; otherwise the layout's
        // own title, hint or text stays.
        if (CheckUtils.isAvailable(title)){
            getDecorators().setTitle(title);
        }
        if (editInput!=null){
            if (CheckUtils.isAvailable(hint)){
                editInput.setHint(hint);
            }
            if (CheckUtils.isAvailable(content)){
                editInput.setText(content);
            }
        }
    }


    @Override
    public void inflateMenu(Toolbar toolbar) {
        toolbar.inflateMenu(com.kw13.lib.R.menu.menu_submit);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only when a non-empty text was handed to onSubmitMenuClick. An empty input
        // shows a toast and returns false, and so does any other menu item.
        if (item.getItemId() == com.kw13.lib.R.id.menu_item_submit) {
            String inputStr = SafeValueUtils.getString(editInput);
            if (!StringUtils.isEmpty(inputStr)) {
                getDecorators().onSubmitMenuClick(inputStr);
                return true;
            }else{
                ToastUtils.show("输入不能为空！");
            }
        }
        return false;
    }
}
