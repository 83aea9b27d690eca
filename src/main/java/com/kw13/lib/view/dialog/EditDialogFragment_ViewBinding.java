/*
 * Wires EditDialogFragment's three views and its cancel and OK buttons from the inflated layout,
 * and undoes that in unbind. The constructor assigns the fragment's package-visible fields
 * directly and attaches click listeners that call onCancelClick and onOkProcess. unbind can run
 * only once; a second call throws because target has already been cleared.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class EditDialogFragment_ViewBinding implements Unbinder {
    private EditDialogFragment target;

    private View cancelBtnView;
    private View okBtnView;

    @UiThread
    public EditDialogFragment_ViewBinding(final EditDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
        target.textSizeShow = Utils.findRequiredViewAsType(source, R.id.text_size_show, "field 'textSizeShow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
        cancelBtnView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, which keeps a double tap from running onOkProcess twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onOkProcess'");
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkProcess(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first so a repeated call fails fast; then the fragment's view fields
        // are nulled and both click listeners detached, so the views no longer hold the fragment.
        EditDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleShow = null;
        target.contentEdit = null;
        target.textSizeShow = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        okBtnView.setOnClickListener(null);
        okBtnView = null;
    }
}
