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

        // Only an input that is exactly "0" is dropped, whether it comes as a String or as styled
        // text; a longer pasted string containing zeros passes.
        if ("0".contentEquals(res)) {
            return "";
        }
        return res;
    }
}
