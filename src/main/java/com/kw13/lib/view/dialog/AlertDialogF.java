/*
 * A simple alert dialog with a title, a message and a single OK button. setParams stores the texts
 * and optional listener before showing; onSafeViewCreated copies the texts into the bound views.
 * Pressing OK dismisses the dialog, then calls the listener with the clicked view.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.patient.R;

public class AlertDialogF extends BaseDialogFragment {
	@BindView(R.id.title_show)
	TextView titleShow;
	@BindView(R.id.content_show)
	TextView contentShow;

	private String title;
	private String content;
	private View.OnClickListener okListener;

	public AlertDialogF() {
	}

	/**
	 * Returns this so calls can be chained before show. Values must be set before the view is
	 * created, because they are only read in onSafeViewCreated.
	 */
	public AlertDialogF setParams(String title, String content, View.OnClickListener okListener) {
		this.title = title;
		this.content = content;
		this.okListener = okListener;
		return this;
	}

	@Override
	public int getContentViewLayoutResId() {
		return com.kw13.lib.R.layout.dialog_alert;
	}

	@Override
	public void onSafeViewCreated(View root, @Nullable Bundle savedInstanceState) {
		super.onSafeViewCreated(root, savedInstanceState);
		ViewUtils.setText(titleShow, title);
		ViewUtils.setText(contentShow, content);
	}

	@OnClick(R.id.ok_btn)
	public void onOkClick(View view) {
		// The dialog is dismissed before the listener runs, so the listener cannot rely on the
		// dialog still being shown.
		dismiss();
		if (okListener != null) {
			okListener.onClick(view);
		}
	}
}
