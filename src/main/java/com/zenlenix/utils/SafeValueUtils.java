/*
 * Turns possibly null or malformed input into plain values: empty strings, defaults, 0 or false.
 */
package com.zenlenix.utils;

import android.widget.TextView;

/**
 * 取值时屏蔽 null 与格式错误.
 */
public class SafeValueUtils {

    public static String getString(String value) {
        return value == null ? "" : value;
    }

    public static String getString(String value, String def) {
        // Unlike the one-argument form, an empty string also falls back to def.
        return CheckUtils.isAvailable(value) ? value : def;
    }

    /**
     * @return 去掉首尾空白的文本，view 为 null 时为 ""
     */
    public static String getString(TextView view) {
        return view == null ? "" : view.getText().toString().trim();
    }

    public static int toInt(CharSequence value) {
        try {
            // A null value becomes the text "null", which fails to parse. So null, "abc", "1.5"
            // and out-of-range input all return 0, while surrounding spaces are trimmed first.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean toBool(Boolean value) {
        return value != null && value;
    }
}
