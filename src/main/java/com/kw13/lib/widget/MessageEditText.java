/*
 * Provides an EditText that keeps the keyboard's editor action on the enter key, by clearing the
 * no-enter-action flag after the standard input connection is built. The four constructors only
 * pass through to EditText.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class MessageEditText extends EditText {
    public MessageEditText(Context context) {
        super(context);
    }

    public MessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MessageEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // With no connection there is nothing to adjust, so outAttrs is left as super filled it.
        if (inputConnection == null) {
            return null;
        }
        // Clears only that one bit; TextView sets it for multi-line fields, which would otherwise
        // make the enter key insert a newline instead of firing the configured IME action.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return inputConnection;
    }
}
