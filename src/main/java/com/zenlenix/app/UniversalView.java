/*
 * Holds a root view and looks up its children by id, caching each lookup in a SparseArray so that
 * repeated setters avoid findViewById. Every setter goes through getView, which casts to whatever
 * type the caller assigns, so the id must name a child of that type under the root. bindRootView
 * stores the holder as the root's tag, so code that has only the view can fetch the holder back.
 */
package com.zenlenix.app;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlenix.utils.ImageLoader;

/**
 * 描述：View管理
 */
public class UniversalView {
    
    /**
     * Keyed by view id. A missing id stores null, which SparseArray.get reports as absent, so such
     * lookups repeat and return null each time.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    
    /**
     * Null after the no-arg constructor until bindRootView runs; getView dereferences it, so
     * binding must come first.
     */
    private View rootView;
    
    public UniversalView() {
        
    }
    
    public UniversalView(@NonNull View view) {
        this.bindRootView(view);
    }
    
    protected void bindRootView(@NonNull View view) {
        this.rootView = view;
        rootView.setTag(this);
    }
    
    /**
     * 通过id找到View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked, so a type mismatch surfaces as a ClassCastException where the
        // result is assigned, for example TextView t = getView(id) with an ImageView id.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }
    
    public View getRootView() {
        return rootView;
    }
    
    public void setVisible(boolean visible, int... viewIds) {
        for (int viewId : viewIds) {
            setVisible(viewId, visible);
        }
    }
    
    public void setVisible(int viewId, boolean visible) {
        // false maps to GONE, not INVISIBLE, so the view also gives up its layout space.
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }
    
    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }
    
    public void setText(int viewId, CharSequence text) {
        if (text == null || text.length() <= 0)
            text = "";
        TextView textView = getView(viewId);
        textView.setText(text);
    }
    
    public void setHtmlText(int viewId, String text) {
        if (text == null || text.length() <= 0)
            text = "";
        TextView textView = getView(viewId);
        // The text is parsed as HTML, so tags such as <b> render as styling instead of appearing
        // literally.
        textView.setText(Html.fromHtml(text));
    }
    
    public void setTextColor(int viewId, int textColor) {
        TextView textView = getView(viewId);
        textView.setTextColor(textColor);
    }
    
    public void setImageResource(int viewId, int imageResource) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(imageResource);
    }
    
    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
    }
    
    public void loadImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoader.get().fit().centerInside().load(url).into(imageView);
    }
    
    /**
     * Takes a drawable resource id; setBackgroundColor below takes a color value instead.
     */
    public void setBackground(int viewId, int background) {
        View view = getView(viewId);
        view.setBackgroundResource(background);
    }
    
    public void setBackgroundColor(int viewId, int background) {
        View view = getView(viewId);
        view.setBackgroundColor(background);
    }
    
    public void setRadioCheck(int viewId, boolean isCheck) {
        // Requires a RadioButton, while setCheck and isCheck accept any CompoundButton, such as a
        // CheckBox.
        RadioButton button = getView(viewId);
        button.setChecked(isCheck);
    }
    
    public boolean isCheck(int viewId) {
        CompoundButton compoundButton = getView(viewId);
        return compoundButton.isChecked();
    }
    
    public void setCheck(int viewId, boolean check) {
        CompoundButton compoundButton = getView(viewId);
        compoundButton.setChecked(check);
    }
    
    public boolean isEnable(int viewId) {
        View view = getView(viewId);
        return view.isEnabled();
    }
    
    public void setEnable(int viewId, boolean enable) {
        View view = getView(viewId);
        view.setEnabled(enable);
    }
    
    public void setOnClickListener(View.OnClickListener listener) {
        this.rootView.setOnClickListener(listener);
    }
    
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }
    
    public void setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton compoundButton = getView(viewId);
        compoundButton.setOnCheckedChangeListener(listener);
    }
}
