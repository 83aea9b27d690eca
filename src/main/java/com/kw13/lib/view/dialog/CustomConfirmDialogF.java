/*
 * Shows a confirm dialog whose body is a layout supplied by the caller and held in a
 * UniversalViewHolder. setContentResLayout must build that holder before the view exists, and
 * onSafeViewCreated then inserts the holder's root view into the dialog's layout. The OK button
 * dismisses the dialog and then calls the optional listener, while cancel only dismisses it.
 * getContentViewHolder lets the caller reach the inserted views.
 */
package com.kw13.lib.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.zenlenix.adapter.viewholder.UniversalViewHolder;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;

/**
 * 自定义确认提示框
 * Custom confirm prompt box
 */
public class CustomConfirmDialogF extends BaseDialogFragment {

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_confirm_custom;
    }
    //FragmentManager实例物
    private FragmentManager fragmentManager2;
    private UniversalViewHolder contentViewHolder;
    private View.OnClickListener confirmClickListener;

    /**
     * Must be called before the dialog's view is created. A dialog the system recreates has no
     * holder and closes at once.
     */
    public CustomConfirmDialogF setContentResLayout(Context context,@LayoutRes int contentViewLayoutResId) {
        contentViewHolder=new UniversalViewHolder(context,contentViewLayoutResId);
        return this;
    }
    public CustomConfirmDialogF setOnClickListener(View.OnClickListener confirmClickListener) {
       this.confirmClickListener=confirmClickListener;
       return this;
    }

    public UniversalViewHolder getContentViewHolder() {
        return contentViewHolder;
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        if (contentViewHolder == null) {
            dismiss();
            return;
        }
        //通过Holder 获取到控件
        View rootView=contentViewHolder.getRootView();
        // A view can have only one parent, and addView throws if it already has one, so a root
        // still attached elsewhere is detached first. Adding it at index 0 makes it the first
        // child of the dialog's root, which must be a LinearLayout for the cast to hold.
        if(rootView.getParent()!=null){
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        ((LinearLayout)view).addView(rootView,0);
    }


    @OnClick(R.id.ok_btn)
    public void onOkClick(View view) {
        // The dialog is dismissed before the listener runs, and the listener receives the OK
        // button as its view.
        dismiss();
        if(confirmClickListener!=null){
            confirmClickListener.onClick(view);
        }
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick(View view) {
        dismiss();
    }
}
