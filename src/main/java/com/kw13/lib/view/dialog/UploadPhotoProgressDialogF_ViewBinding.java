/*
 * Binds the dialog's count label field from the inflated view and clears it again on unbind. The
 * binding holds its target until unbind, which may run only once.
 */
package com.kw13.lib.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class UploadPhotoProgressDialogF_ViewBinding implements Unbinder {
    private UploadPhotoProgressDialogF target;

    @UiThread
    public UploadPhotoProgressDialogF_ViewBinding(UploadPhotoProgressDialogF target, View source) {
        this.target = target;

        // Throws if the layout has no count_show view of TextView type, so the field is never left
        // null after binding.
        target.countShow = Utils.findRequiredViewAsType(source, R.id.count_show, "field 'countShow'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UploadPhotoProgressDialogF target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countShow = null;
    }
}
