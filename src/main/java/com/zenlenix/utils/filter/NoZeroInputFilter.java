package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class NoZeroInputFilter
        implements InputFilter {


    public NoZeroInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        CharSequence res = source;

        // Only an input that is exactly "0" is dropped; a longer pasted string containing zeros
        // passes.
        if ("0".equals(res)) {
            return "";
        }
        return res;
    }
}
