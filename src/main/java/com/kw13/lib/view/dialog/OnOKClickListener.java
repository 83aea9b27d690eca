/*
 * Receives the entered text and, after a request, its result; otherwise null.
 */
package com.kw13.lib.view.dialog;

public interface OnOKClickListener<T> {
    void onOkClick(String input, T response);
}
