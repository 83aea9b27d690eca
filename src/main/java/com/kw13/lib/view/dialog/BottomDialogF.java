/*
 * A plain Dialog pinned to the screen bottom with two menu entries and a cancel entry. Each tap
 * goes to the matching DialogMunuOclick method along with this dialog, leaving the caller to
 * dismiss it. The two labels are given default texts alongside the caller's text through
 * SafeValueUtils.getString. Only the themed constructor takes a listener; with the other one,
 * menuListener stays null and every tap is ignored.
 */
package com.kw13.lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.R;

/**
 * 描述:底部dialog
 */
public class BottomDialogF extends Dialog implements View.OnClickListener{
    private TextView onlineChoiceView;
    private TextView photoLoadupView;
    private TextView  cancelView;
    private String onlineText;
    private String photoText;
    private Context context;
    private DialogMunuOclick menuListener;

    /**
     * This constructor sets no listener, so the menu entries do nothing when tapped.
     */
    public BottomDialogF(@NonNull Context context,String onlineText,String photoText) {
        super(context);
        this.context = context;
        this.onlineText = SafeValueUtils.getString(onlineText,"在线选药");
        this.photoText = SafeValueUtils.getString(photoText,"拍照上传");
    }

    public BottomDialogF(Context context,String onlineText,String photoText, int themeResId,DialogMunuOclick listener) {
        super(context, themeResId);
        this.context = context;
        this.onlineText = SafeValueUtils.getString(onlineText,"在线选药");
        this.photoText = SafeValueUtils.getString(photoText,"拍照上传");
        this.menuListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom);
        onlineChoiceView = (TextView) findViewById(R.id.online_choice);
        photoLoadupView = (TextView) findViewById(R.id.photo_loadup);
        onlineChoiceView.setText(onlineText);
        photoLoadupView.setText(photoText);
        cancelView = (TextView) findViewById(R.id.cancel_action);
        onlineChoiceView.setOnClickListener(this);
        photoLoadupView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // The window can only be positioned once the content is set, which is why this comes at
        // the end of onCreate.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // With bottom gravity, y is the distance from the screen's bottom edge, so the sheet
        // floats 20 pixels above it.
        wlp.y = 20;
        window.setAttributes(wlp);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The dialog never dismisses itself. Without a listener, taps do nothing and the dialog
        // stays open.
        if (menuListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.online_choice) {
            menuListener.menu1Onclick(this);
        } else if (id == R.id.photo_loadup) {
            menuListener.menu2Onclick(this);
        } else {
            menuListener.cancelOnclick(this);
        }
    }



    /**
     * 接口回调的方式回调菜单操作
     */
    public interface DialogMunuOclick{
        /** 在线选药回调*/
        void menu1Onclick(BottomDialogF bottomDialogF);

        /** 拍照上传回调*/
        void menu2Onclick(BottomDialogF bottomDialogF);

        /** 取消回调*/
        void cancelOnclick(BottomDialogF bottomDialogF);

    }
}
