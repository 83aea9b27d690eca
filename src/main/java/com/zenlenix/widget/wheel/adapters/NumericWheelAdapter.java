/*
 * Precomputes one label for each number from minValue to maxValue inclusive and passes the labels
 * to ArrayWheelAdapter.
 */
package com.zenlenix.widget.wheel.adapters;

import android.content.Context;

import java.util.Locale;

/**
 * [minValue, maxValue] 的数字，按 format 显示.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, labels(minValue, maxValue, format));
    }

    private static String[] labels(int minValue, int maxValue, String format) {
        // The range 1..12 with "%02d" gives twelve labels, "01" to "12". A maxValue below minValue
        // gives none.
        String[] labels = new String[Math.max(0, maxValue - minValue + 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.CHINA, format, minValue + i);
        }
        return labels;
    }
}
