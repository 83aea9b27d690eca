/*
 * Shows an upload progress dialog that cannot be cancelled, with a count label whose text is set
 * before the view exists and can be refreshed later. setCountShow stores the text, and
 * onSafeViewCreated hides the label when that text is empty or shows it otherwise. updateCount
 * rewrites the label once it is bound.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;

import com.zenlenix.R;
import com.zenlenix.app.DLog;
import com.zenlenix.utils.StringUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.base.BaseDialogFragment;

public class UploadPhotoProgressDialogF extends BaseDialogFragment {

    private String count;

    public UploadPhotoProgressDialogF setCountShow(String count) {
        this.count = count;
        return this;
    }

    @BindView(R.id.count_show)
    TextView countShow;

    public UploadPhotoProgressDialogF() {
    }

    @Override
    public int getContentViewLayoutResId() {
        return com.kw13.lib.R.layout.dialog_upload_photo;
    }

    @Override
    protected void setWindowLayout(Window window) {
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        // An empty or unset count hides the label entirely instead of showing blank text.
        if (StringUtils.isEmpty(count)) {
            countShow.setVisibility(View.GONE);
        } else {
            countShow.setVisibility(View.VISIBLE);
            ViewUtils.setText(countShow, count);
            DLog.e("onSafeViewCreated", "countShow != null");
        }
        setCancelable(false);
    }

    public void updateCount(String currentCount) {
        // countShow stays null until the binding assigns it, so calls made before the view is
        // created are dropped, not queued.
        if (countShow != null) {
            ViewUtils.setText(countShow, currentCount);
        }
        setCancelable(false);
    }

}
