/*
 * Non-cancelable progress dialog whose only bound view is an optional message, hidden when content
 * is empty.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;

import com.zenlenix.utils.StringUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.patient.R;

public class ProgressDialogF extends BaseDialogFragment {


    @BindView(R.id.content_show)
    TextView contentShow;
    private String content;

    public ProgressDialogF setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public int getContentViewLayoutResId() {

        return com.kw13.lib.R.layout.dialog_progress;
    }

    /**
     * Returns false for the base class's isThrowError hook.
     */
    @Override
    protected boolean isThrowError() {
        return false;
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        // Null or empty content, as StringUtils.isEmpty judges it, hides the message view entirely
        // instead of leaving a blank line.
        if (StringUtils.isEmpty(content)) {
            contentShow.setVisibility(View.GONE);
        } else {
            contentShow.setVisibility(View.VISIBLE);
            ViewUtils.setText(contentShow, content);
        }
        // Back presses and outside touches cannot close it; it has to be dismissed in code.
        setCancelable(false);
    }

    /**
     * Empty override, so the base class's window sizing is not applied to this dialog.
     */
    @Override
    protected void setWindowLayout(Window window) {
    }
}
