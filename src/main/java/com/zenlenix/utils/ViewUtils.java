/*
 * Finds views typed by the caller and sets text, HTML, size and drawables while tolerating null
 * text or views. It also builds plain rows and dividers for a menu dialog in the current activity.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(Activity activity, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * null 的文本显示为 "".
     */
    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setHtmlText(TextView view, String html) {
        if (view != null) {
            view.setText(Html.fromHtml(html == null ? "" : html));
        }
    }

    /**
     * @param px 像素大小
     */
    public static void setTextSize(TextView view, float px) {
        // Unlike setText, this needs a non-null view, and the size is in raw pixels, not sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * ImageView 设置为图片，其它 View 设置为背景.
     */
    public static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * @return 菜单对话框中的一行
     */
    public static View getMenuItem(String title) {
        // The row is built on the current activity, so it takes that activity's theme; call this
        // only while an activity is current.
        TextView item = new TextView(Basic.getActivity());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.BLACK);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 14 dip of padding above and below the 16 sp text sets the row height, for example 28 px
        // each side at density 2.
        int padding = DisplayUtils.dip2px(14);
        item.setPadding(0, padding, 0, padding);
        item.setBackgroundColor(Color.WHITE);
        item.setClickable(true);
        return item;
    }

    /**
     * @return 菜单对话框中的分隔
     */
    public static View getMenuDivider() {
        // The divider has no size of its own; its height comes from the layout params the caller
        // adds it with.
        View divider = new View(Basic.getActivity());
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        return divider;
    }
}
