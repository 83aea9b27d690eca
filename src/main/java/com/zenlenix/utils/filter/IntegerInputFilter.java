/*
 * Refuses typed input that would make an integer field reach maxValue or start with zero. In an
 * empty field the input is checked alone; otherwise the current text and the text as it would be
 * after insertion are both checked.
 */
package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.SafeValueUtils;

/**
 * 限制输入整数的大小
 * 若输入框内容大于最大设定值，既不能输入
 * 
 */
public class IntegerInputFilter implements InputFilter {

    final float maxValue;

    public IntegerInputFilter() {
        maxValue = 2.1474836E09F;
    }

    /**
     * @param maxValue 最大数字
     */
    public IntegerInputFilter(float maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        CharSequence res = source;

        String str = source.toString().trim();
        String destStr = dest.toString().trim();

        // A zero typed at the start is dropped, keeping leading zeros out.
        if ("0".equals(str) && dstart == 0) {
            return "";
        }

        if (!CheckUtils.isAvailable(destStr)) {
            if (SafeValueUtils.toInt(str) >= maxValue) {
                return "";
            }
            return res;
        }

        // The bound is exclusive: with maxValue 100, 99 is allowed and 100 is refused.
        if (SafeValueUtils.toInt(destStr) >= maxValue) {
            return "";
        }

        // The value checked is the text as it will be, with the input put in at the cursor.
        if (SafeValueUtils.toInt(new StringBuilder(dest).replace(dstart, dend, str).toString().trim()) >= maxValue) {
            return "";
        }

        return res;
    }
}
