/*
 * Two-way callback that MenuDialogF calls once, on OK or cancel.
 */
package com.kw13.lib.view.dialog;

public interface OnOkCancelClick {

    public void onOk();

    public void onCancel();

}
