/*
 * Shows a dialog with a title, one edit field and a live character counter, and returns the
 * entered text through OnOKClickListener. Callers configure it with the chained setters, then call
 * show with the listener. onOpen copies that configuration into the bound views, fills in the
 * starting text and attaches this class as the field's TextWatcher. afterTextChanged keeps the
 * text within limitTextSize by posting a shortened copy through handler, and updateTextCount
 * redraws the counter. On OK, input that CheckUtils.isAvailable rejects is refused. Otherwise the
 * text goes straight to the listener or, when a request listener is set, first through a network
 * call whose result is passed along.
 */
package com.kw13.lib.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.SystemUtils;
import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.network.OnRequestListener;
import com.kw13.patient.R;

import java.util.Locale;

/**
 * T is the type of the network result handed to the OK listener; it is null when no request
 * listener is set.
 */
public class EditDialogFragment<T> extends BaseDialogFragment implements TextWatcher {


    @BindView(R.id.title_show)
    TextView titleShow;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.text_size_show)
    TextView textSizeShow;
    /**
     * Starting title; onOpen also passes the same text to SafeValueUtils.getString as the fallback
     * for a null title.
     */
    private String title = "编辑";
    private String content = "";
    private String contentHint = "";
    /**
     * Maximum number of characters kept in the field and the second number of the counter, so the
     * default display is like 3/10.
     */
    private int limitTextSize = 10;
    /**
     * -1 means no override: onOpen calls setTextSize, in dp units, only when this differs from -1.
     */
    private int dipTextSize = -1;
    private int maxLines = 1;
    /**
     * Passed to EditText.setLines in onOpen, which fixes the field's height in lines.
     */
    private int lines = 1;
    private int textGravity = Gravity.CENTER;

    private OnOKClickListener<T> okListener;
    /**
     * Optional; when set, OK sends the text through its request and waits for the result before
     * closing.
     */
    private OnRequestListener<T> requestListener;

    /**
     * Stores the listener that notifyOkAndDismiss calls, then hands off to the base show.
     */
    public void show(FragmentManager supportFragmentManager, OnOKClickListener<T> okListener) {
        this.okListener = okListener;
        super.show(supportFragmentManager);
    }

    /**
     * Each setter returns this so calls can be chained; the stored values are read in onOpen.
     */
    public EditDialogFragment<T> setTitle(String title) {
        this.title = title;
        return this;
    }


    public EditDialogFragment<T> setContent(String content) {
        this.content = content;
        return this;
    }

    public EditDialogFragment<T> setContentHint(String contentHint) {
        this.contentHint = contentHint;
        return this;
    }

    public EditDialogFragment<T> setLine(int lines) {
        this.lines = lines;
        return this;
    }

    public EditDialogFragment<T> setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public EditDialogFragment<T> setDipTextSize(int textSize) {
        this.dipTextSize = textSize;
        return this;
    }

    public EditDialogFragment<T> setTextGravity(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    public EditDialogFragment<T> setRequestListener(OnRequestListener<T> requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public EditDialogFragment<T> setLimitTextSize(int limitTextSize) {
        this.limitTextSize = limitTextSize;
        return this;
    }

    @Override
    public int getContentViewLayoutResId() {
        return com.kw13.lib.R.layout.dialog_simple_edit;
    }

    @Override
    public void onOpen() {
        titleShow.setText(SafeValueUtils.getString(title, "编辑"));
        contentEdit.setLines(lines);
        // -1 keeps the text size from the layout; any other value is applied in dp.
        if (dipTextSize != -1)
            contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipTextSize);
        contentEdit.setGravity(textGravity);
        contentEdit.setHint(SafeValueUtils.getString(contentHint));
        // Empty content clears the field and shows a zero count; otherwise the text is shown with
        // the cursor after it.
        String text = SafeValueUtils.getString(content);
        if ("".equals(text)) {
            contentEdit.setText("");
            updateTextCount(0);
        } else {
            // The cursor index is the smaller of the field's length and the source length, so
            // setSelection never goes past the end; with content abc it lands at 3 and the counter
            // reads 3/limit.
            contentEdit.setText(text);
            // 限制文本长度
            int cursor = Math.min(contentEdit.length(), text.length());
            contentEdit.setSelection(cursor);
            updateTextCount(cursor);
        }
        // The watcher is attached only after the starting text is in place, so that setText does
        // not pass through afterTextChanged; the counter was set directly above instead.
        contentEdit.addTextChangedListener(this);
        contentEdit.requestFocus();
        SystemUtils.showSoftInput();
    }

    @Override
    public void onSafeDismiss(DialogInterface dialog) {
        // contentEdit may already be unbound, hence the null check; the watcher is removed first
        // so setText with an empty string does not run afterTextChanged.
        if (contentEdit != null) {
            contentEdit.removeTextChangedListener(this);
            contentEdit.setText("");
            contentEdit.clearFocus();
        }
        // updateTextCount checks its own view for null, so this is called outside the check.
        updateTextCount(0);
        super.onSafeDismiss(dialog);
    }

    @Override
    public void onSafeSaveInstanceState(Bundle outState) {
        // Copies the current input back into content, so a later onOpen on this instance shows
        // what was typed rather than the original text.
        content = contentEdit.getText().toString();
        super.onSafeSaveInstanceState(outState);
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.ok_btn)
    public void onOkProcess(View view) {
        // SafeValueUtils.getString reads the field's text; a rejected value shows a toast and
        // keeps the dialog open with focus on the field.
        final String text = SafeValueUtils.getString(contentEdit);
        if (!CheckUtils.isAvailable(text)) {
            ToastUtils.show("输入不能为空！");
            contentEdit.requestFocus();
        } else {
            // 需要网络请求
            if (requestListener != null) {
                // The text goes through the request listener's observable, passed through the base
                // netTransformer; the loading indicator is hidden on both success and error.
                showLoading();
                requestListener.onRequest(text)
                        .compose(netTransformer())
                        .subscribe(new SimpleNetAction<T>(getActivity()) {
                            @Override
                            public void onSuccess(T result) {
                                hideLoading();
                                notifyOkAndDismiss(text, result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                // On error the dialog stays open with its text, and super.onError
                                // lets SimpleNetAction do its own error handling.
                                super.onError(e);
                            }
                        });
            } else {
                // 不需要网络请求
                notifyOkAndDismiss(text, null);
            }
        }
    }

    /**
     * Both OK paths end here: the listener, if any, gets the input and the result (null without a
     * request), and the dialog is dismissed in every case.
     */
    private void notifyOkAndDismiss(String text, T data) {
        if (okListener != null) {
            okListener.onOkClick(text, data);
        }
        dismiss();
    }

    /**
     * Applies a shortened text posted from afterTextChanged, so setText is not called from inside
     * the watcher callback that is still running. The no-argument Handler constructor ties it to
     * the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Setting the text runs afterTextChanged again, but the string is now exactly
            // limitTextSize long, so no further message is posted; the cursor goes to the end.
            contentEdit.setText(msg.obj.toString());
            contentEdit.setSelection(msg.obj.toString().length());
        }
    };

    /**
     * Only afterTextChanged does work; this method and onTextChanged are empty to satisfy
     * TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example with limitTextSize 10: pasting 12 characters cuts text to the first 10, posts it
        // to handler and shows the trimmed length of those 10 right away; when handler applies it,
        // this method runs again with 10 characters and only refreshes the counter.
        String text = editable.toString();
        if (text.length() > limitTextSize) {
            text = text.substring(0, limitTextSize);
            Message message = new Message();
            message.obj = text;
            handler.sendMessage(message);
        }
        // The counter leaves out leading and trailing spaces, so ab followed by two spaces shows
        // 2.
        updateTextCount(text.trim().length());
    }

    /**
     * Renders count/limit with the count in grey through HTML, e.g. 4/10; Locale.CHINA fixes the
     * digit format. Nothing happens when the view is not bound.
     */
    private void updateTextCount(int count) {
        if (textSizeShow != null)
            textSizeShow.setText(Html.fromHtml(String.format(Locale.CHINA, "<font color='#bfbfbf'>%d</font>/%d", count, limitTextSize)));
    }
}
