/*
 * Wraps one inflated RecyclerView row and lets adapter code reach its child views by id. getView
 * looks each id up once and caches it, and the setters for text, images, visibility, check state
 * and backgrounds go through it. The click wrappers drop taps made while the holder has no adapter
 * position, and the getItem helpers fetch the row's item from an AbsBaseRVAdapter at the holder's
 * current adapter position. Instances come only from the static getHolder factories.
 */
package com.zenlenix.adapter.rvadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.utils.ImageLoader;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * 适用于RecyclerView的ViewHolder
 */

public class UniversalRVVH extends RecyclerView.ViewHolder {

    private View rootView;

    /**
     * View lookups by id; a stored null reads back as absent, so a missing id is searched again on
     * each call.
     */
    private final SparseArray<View> viewCache;

    private UniversalRVVH(View view) {
        super(view);
        rootView = view;
        viewCache = new SparseArray<>();
    }

    public static UniversalRVVH getHolder(View view) {
        return new UniversalRVVH(view);
    }

    public static UniversalRVVH getHolder(Context context, ViewGroup parent, @LayoutRes int layout) {
        // Inflating with attachToRoot false keeps the parent's layout params on the view while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new UniversalRVVH(view);
    }

    public static UniversalRVVH getHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout) {
        View view = inflater.inflate(layout, parent, false);
        return new UniversalRVVH(view);
    }

    public <T> T getItem(@NonNull AbsBaseRVAdapter<T, UniversalRVVH> adapter) {
        return adapter.getItem(getAdapterPosition());
    }

    public <T> void getItem(@NonNull AbsBaseRVAdapter<T, UniversalRVVH> adapter, @NonNull Action1<T> action) {
        int position = getAdapterPosition();
        T t = adapter.getItem(position);
        action.call(t);
    }

    public <T> void getItemWithHeader(@NonNull AbsBaseRVAdapter<T, UniversalRVVH> adapter, @NonNull Action1<T> action, int headerCount) {
        // headerCount is subtracted so adapter positions behind header rows map to data indexes:
        // with 2 headers, adapter position 5 reads item 3.
        int position = getAdapterPosition() - headerCount;
        T t = adapter.getItem(position);
        action.call(t);
    }

    public <T> void getItem(@NonNull AbsBaseRVAdapter<T, UniversalRVVH> adapter, @NonNull Action2<Integer, T> action) {
        int position = getAdapterPosition();
        T t = adapter.getItem(position);
        // The position handed to the action is the one the item was read at, read once so the two
        // match.
        action.call(position, t);
    }

    public <T extends View> T getView(int viewId) {
        View view = viewCache.get(viewId);
        // On a cache miss the row is searched once and the result kept.
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return rootView;
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        // The tap reaches the given listener only while the holder still has an adapter position.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setVisible(boolean visible) {
        // Hidden means GONE, so the row gives up its space instead of leaving a blank.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisible(boolean visible, int... ids) {
        for (int id : ids) {
            setVisible(id, visible);
        }
    }

    public void setVisible(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
    }

    public void setText(int viewId, String s) {
        if (s != null && s.length() <= 0) s = "";
        TextView tv = getView(viewId);
        tv.setText(s);
    }

    public void setText(int viewId, SpannableString s) {
        if (s.toString() == null) return;
        TextView tv = getView(viewId);
        tv.setText(s);
    }

    public void setHtmlText(int viewId, String s) {
        // Null or empty text becomes an empty string before HTML parsing.
        if (s == null || s.length() <= 0) s = "";
        TextView tv = getView(viewId);
        tv.setText(Html.fromHtml(s));
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    public void setTextColor(int viewId, String color) {
        TextView tv = getView(viewId);
        // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on text it cannot parse.
        tv.setTextColor(Color.parseColor(color));
    }

    public void setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
    }

    /**
     * This overload takes a drawable resource id and sets it the same way as setImageResource.
     */
    public void setImageBitmap(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
    }

    public void loadImage(int viewId, String url) {
        ImageLoader.get().fit().centerInside().load(url).into((ImageView) getView(viewId));
    }

    public boolean isCheck(int viewId) {
        // The view with this id must be a CompoundButton, or the assignment throws
        // ClassCastException; the same holds for the other typed lookups.
        CompoundButton cb = getView(viewId);
        return cb.isChecked();
    }

    public void setCheck(int viewId, boolean check) {
        CompoundButton cb = getView(viewId);
        cb.setChecked(check);
    }

    public boolean isEnable(int viewId) {
        View view = getView(viewId);
        return view.isEnabled();
    }

    public void setEnable(int viewId, boolean enable) {
        View view = getView(viewId);
        view.setEnabled(enable);
    }

    public void setBackground(int viewId, int res) {
        View view = getView(viewId);
        view.setBackgroundResource(res);
    }

    public void setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
    }

    public void setOnClickListener(int viewId, final View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton cb = getView(viewId);
        // Unlike the click wrappers, this listener is not filtered by adapter position, and
        // setChecked on the same view calls it when the state changes, so binding code that calls
        // setCheck after setting it will trigger it.
        cb.setOnCheckedChangeListener(listener);
    }
}
