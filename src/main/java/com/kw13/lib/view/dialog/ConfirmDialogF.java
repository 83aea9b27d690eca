/*
 * A confirm dialog with title, message and customisable cancel and OK labels. The setParams
 * overloads store the texts plus either a View.OnClickListener for OK or an OnOkCancelClick
 * callback for both buttons; setParams with a callback or listener replaces only that kind. OK
 * dismisses the dialog and calls whichever listeners are set, and cancel dismisses it and calls
 * only the callback. Each listener is cleared after it runs, so it fires at most once.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;

public class ConfirmDialogF extends BaseDialogFragment {
	@BindView(com.kw13.patient.R.id.title_show)
	TextView titleShow;
	@BindView(com.kw13.patient.R.id.content_show)
	TextView contentShow;
	@BindView(R.id.cancel_btn)
	Button cancelShow;
	@BindView(com.kw13.patient.R.id.ok_btn)
	Button okShow;

	private String title;
	private String content;

	private View.OnClickListener okListener;
	private OnOkCancelClick okCancelCallback;
	/**
	 * Default button labels, used unless an overload that takes cancelText and okText replaces
	 * them.
	 */
	private String cancelText = "取消";
	private String okText = "确定";

	public ConfirmDialogF() {
	}

	public ConfirmDialogF setParams(String title, String content, View.OnClickListener okListener) {

		this.title = title;
		this.content = content;
		this.okListener = okListener;
		return this;
	}

	/**
	 * Sets the texts and the OK/cancel callback but leaves any okListener from an earlier
	 * setParams in place.
	 */
	public ConfirmDialogF setParamss(String title, String content, OnOkCancelClick okCancelCallback) {

		this.title = title;
		this.content = content;
		this.okCancelCallback = okCancelCallback;
		return this;
	}

	/**
	 * @param title      标题
	 * @param content    内容
	 * @param cancelText 取消按钮文字
	 * @param okText     确定按钮文字
	 * @param okListener 确定按钮监听
	 */
	public ConfirmDialogF setParams(String title, String content, String cancelText, String okText, View.OnClickListener okListener) {
		this.title = title;
		this.content = content;
		this.cancelText = cancelText;
		this.okText = okText;
		this.okListener = okListener;
		return this;
	}

	/**
	 * @param title      标题
	 * @param content    内容
	 * @param cancelText 取消按钮文字
	 * @param okText     确定按钮文字
	 * @param okCancelCallback 确定/取消按钮监听
	 */
	public ConfirmDialogF setParams(String title, String content, String cancelText, String okText, OnOkCancelClick okCancelCallback) {
		this.title = title;
		this.content = content;
		this.cancelText = cancelText;
		this.okText = okText;
		this.okCancelCallback = okCancelCallback;
		return this;
	}

	/**
	 * @param title       标题
	 * @param content     内容
	 * @param okText      确定按钮文字
	 * @param okListener  确定按钮监听
	 */
	public ConfirmDialogF setParams(String title, String content, String okText, View.OnClickListener okListener) {
		// Passes the default cancel label explicitly, so it also resets a cancel label set by an
		// earlier call.
		return setParams(title, content, "取消", okText, okListener);
	}

	@Override
	public int getContentViewLayoutResId() {
		return R.layout.dialog_confirm;
	}

	@Override
	public void onSafeViewCreated(View root, @Nullable Bundle savedInstanceState) {
		super.onSafeViewCreated(root, savedInstanceState);
		ViewUtils.setText(titleShow, title);
		ViewUtils.setText(contentShow, content);
		ViewUtils.setText(cancelShow, cancelText);
		ViewUtils.setText(okShow, okText);
	}

	@OnClick(R.id.ok_btn)
	public void onOkClick(View view) {
		dismiss();
		// If both an okListener and an okCancelCallback are set, both are called, listener first.
		if (null != okListener) {
			okListener.onClick(view);
			// Cleared after use, so a second tap cannot call it again.
			okListener = null;
		}
		if (null != okCancelCallback) {
			okCancelCallback.onOk();
			okCancelCallback = null;
		}
	}

	@OnClick(R.id.cancel_btn)
	public void onCancelClick(View view) {
		dismiss();
		if (null != okCancelCallback) {
			okCancelCallback.onCancel();
			okCancelCallback = null;
		}
	}
}
