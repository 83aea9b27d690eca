/*
 * Builds and shows the library's common dialogs through static helpers. Alert and progress dialogs
 * each use one lazily created instance that every call shares and reconfigures before showing.
 * Confirm and bottom dialogs get a new instance on each call, stored in a static field that then
 * holds only the latest one. Menu dialogs are plain Dialogs filled from a Menu: newInstanceMenu
 * supplies an empty menu, callers add items by group, and createMenuDialog turns each group 0 item
 * into a clickable row, treating id Integer.MAX_VALUE as a cancel row.
 */
package com.kw13.lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenlenix.utils.Basic;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;

/**
 * 返回各类对话框实例物<br/>
 * Return various types of dialog instant items
 *
 */
public class DialogFactory {
    /**
     * 警告类型对话框实例 Alert type dialog instant
     */
    private static AlertDialogF alertDialog;

    /**
     * Double-checked locking creates the instance once, and later calls return the same object, so
     * each alert overwrites the previous alert's parameters through setParams.
     */
    private static AlertDialogF getAlertDialog() {
        if (alertDialog == null) {
            synchronized (AlertDialogF.class) {
                if (alertDialog == null) {
                    alertDialog = new AlertDialogF();
                }
            }
        }
        return alertDialog;
    }

    /**
     * 确认类型对话框实例 Confirm type dialog instant
     */
    private static ConfirmDialogF confirmDialog;

    /**
     * Always builds a fresh dialog, unlike the alert and progress getters, so each confirm call
     * starts from a new instance.
     */
    private static ConfirmDialogF getConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog = null;
        }
        confirmDialog = new ConfirmDialogF();
        return confirmDialog;
    }

    /**
     * 进度类型对话框实例 Progress type dialog instant
     */
    private static ProgressDialogF progressDialog;

    /**
     * There is one shared instance, so showProgress and hideProgress act on the same dialog.
     */
    private static ProgressDialogF getProgressDialog() {
        if (progressDialog == null) {
            synchronized (ProgressDialogF.class) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialogF();
                }
            }
        }
        return progressDialog;
    }

    private static BottomDialogF bottomDialog;

    /**
     * Creates a new BottomDialogF on each call from the given context, texts, theme and click
     * callback; the previous instance is only dropped from the field.
     */
    private static BottomDialogF getBottomDialog(Context context, String title,
                                                 String message,
                                                 BottomDialogF.DialogMunuOclick cancelclick,
                                                 int themeResId) {
        if (bottomDialog != null) {
            bottomDialog = null;
        }
        bottomDialog = new BottomDialogF(context, title, message, themeResId, cancelclick);
        return bottomDialog;
    }

    public static void clearDialog(BaseDialogFragment dialog){
    }

    public static void alert(FragmentManager fm, String message) {
        // The shorter overloads use "提示" as the title.
        alert(fm, "提示", message, null);
    }

    public static void alert(FragmentManager fm, String message, View.OnClickListener confirmClickListener) {
        alert(fm, "提示", message, confirmClickListener);
    }

    public static void alert(FragmentManager fm, String title, String message, View.OnClickListener confirmClickListener) {
        getAlertDialog().setParams(title, message, confirmClickListener).show(fm);
    }


    /**
     * 确认提示框
     * Confirm prompt box
     * @param fm
     * @param message
     */
    public static void confirm(FragmentManager fm, String message) {
        confirm(fm, "提示", message, (View.OnClickListener) null);
    }

    public static void confirm(FragmentManager fm, String message, View.OnClickListener confirmClickListener) {
        confirm(fm, "提示", message, confirmClickListener);
    }

    /**
     * Has the same value as the id that createMenuDialog treats as a cancel row, which only
     * dismisses the dialog.
     */
    public static final int CANCEL = Integer.MAX_VALUE;

    public static void confirm(FragmentManager fm, String message, OnOkCancelClick confirmClickListener) {
        confirm(fm, "提示", message, confirmClickListener);
    }

    public static void confirm(FragmentManager fm, String title, String message, View.OnClickListener confirmClickListener) {
        // Overloads that take a View.OnClickListener go through setParams, while those that take
        // an OnOkCancelClick go through setParamss.
        getConfirmDialog().setParams(title, message, confirmClickListener).show(fm);
    }

    public static void confirm(FragmentManager fm, String title, String message, String contentText, View.OnClickListener confirmClickListener) {
        getConfirmDialog().setParams(title, message, contentText, confirmClickListener).show(fm);
    }

    public static void confirm(FragmentManager fm, String title, String message, OnOkCancelClick cancelclick) {
        getConfirmDialog().setParamss(title, message, cancelclick).show(fm);
    }

    /**
     * 显示等待进度条
     * Show wait progress bar
     * @param fmr
     * @param msg
     */
    public static void showProgress(FragmentManager fmr, String msg) {
        getProgressDialog()
                .setContent(msg)
                .show(fmr);
    }

    /**
     * 隐藏进度条
     * Hide progress bar
     */
    public static void hideProgress() {
        // getFragmentManager is null while the fragment is not attached, so in that case nothing
        // is dismissed, and any exception from dismiss is swallowed. This call also creates the
        // shared instance if none exists yet.
        if (getProgressDialog().getFragmentManager() != null) {
            try {
                getProgressDialog().dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 底部菜单对话框
     * Bottom menu dialog
     */
    public static void bottiomDialog(Context context, String title, String message,
                                     BottomDialogF.DialogMunuOclick cancelclick, int themeResId) {
        // Unlike the fragment-based helpers, the bottom dialog is shown directly and takes no
        // FragmentManager.
        getBottomDialog(context, title, message, cancelclick, themeResId)
                .show();
    }

    /**
     * 默认样式
     * Default style
     * @param context
     * @param title
     * @param message
     * @param cancelclick
     */
    public static void bottiomDialog(Context context, String title, String message,
                                     BottomDialogF.DialogMunuOclick cancelclick) {
        // Same as the overload above, with R.style.ActionSheetDialogStyle as the theme.
        getBottomDialog(context, title, message, cancelclick,
                R.style.ActionSheetDialogStyle)
                .show();
    }

    /**
     * 性别选择回调 Gender selection callback
     */
    public interface OnSexMenuItemClick {
        void onSexClick(String sex);
    }

    /**
     * 生成性别对话框 Generate gender dialog
     * @param clickSex
     * @return
     */
    public static Dialog createSexMenuDialog(@NonNull final OnSexMenuItemClick clickSex) {
        // Items 1 and 2 are the two choices and reach the callback as "M" and "F"; the item with
        // id Integer.MAX_VALUE is the cancel row.
        Menu menu = newInstanceMenu();
        menu.add(0, 1, 0, "男");
        menu.add(0, 2, 1, "女");
        // Group CATEGORY_ALTERNATIVE marks a spacer: createMenuDialog draws it as a 10dp gap and
        // ignores its title.
        menu.add(Menu.CATEGORY_ALTERNATIVE, -1, 2, "");
        menu.add(0, Integer.MAX_VALUE, 3, "取消");
        return createMenuDialog(menu, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The cancel row never reaches this switch, because createMenuDialog dismisses
                // without calling the listener for id Integer.MAX_VALUE. The returned false is not
                // read.
                switch (item.getItemId()) {
                    case 1:
                        clickSex.onSexClick("M");
                        break;
                    case 2:
                        clickSex.onSexClick("F");
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Builds the platform's internal MenuBuilder by reflection on the current activity. When
     * that fails, e.g. where hidden APIs are barred, the support library's MenuBuilder is used.
     */
    public static Menu newInstanceMenu() {
        // Both constructors take the activity from Basic.getActivity, so a current activity must
        // exist.
        Menu menu = null;
        try {
            menu = (Menu)
                    Class.forName("com.android.internal.view.menu.MenuBuilder").getConstructor(
                            Context.class
                    ).newInstance(Basic.getActivity());
        } catch (Exception e) {
            menu = new android.support.v7.view.menu.MenuBuilder(Basic.getActivity());
        }
        return menu;
    }

    /**
     * Returns null for a null or empty menu; otherwise it builds the dialog but does not show it.
     */
    public static Dialog createMenuDialog(Menu menu,
                                          final MenuItem.OnMenuItemClickListener listener) {
        Dialog dialog = null;
        final int count = menu != null ? menu.size() : 0;
        if (count > 0) {
            final Dialog menuDialog = new Dialog(Basic.getActivity(), R.style.MenuDialog);
            menuDialog.setContentView(R.layout.dialog_menu);
            // Touching outside does not close the menu, but the back key still cancels it.
            menuDialog.setCanceledOnTouchOutside(false);
            menuDialog.setCancelable(true);
            Window window = menuDialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            window.getAttributes().width = display.getWidth();
            window.setGravity(Gravity.BOTTOM);
            LinearLayout menuContent = (LinearLayout) menuDialog.findViewById(R.id.content);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // dip2px converts the 10dp spacer height to pixels for this screen.
            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(10));
            // For the sex menu this produces a row, a divider, a row, a divider, a 10dp gap, then
            // the cancel row and its divider, in item order.
            for (int i = 0; i < count; i++) {
                final MenuItem item = menu.getItem(i);
                // Group 0 is a clickable row followed by a 1px divider, group CATEGORY_ALTERNATIVE
                // is a 10dp spacer, and all other groups are skipped.
                switch (item.getGroupId()) {
                    case 0:
                        View itemView = ViewUtils.getMenuItem(item.getTitle().toString());
                        // The row's view id equals the menu item id, so a row can be found on the
                        // dialog by that id.
                        itemView.setId(item.getItemId());
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every click closes the dialog first. The cancel id stops there,
                                // and any other id is passed to the listener if one was given.
                                menuDialog.dismiss();
                                if (item.getItemId() == Integer.MAX_VALUE) {

                                } else {
                                    if (listener != null) {
                                        listener.onMenuItemClick(item);
                                        menuDialog.dismiss();
                                    }
                                }
                            }
                        });
                        menuContent.addView(itemView, itemLayoutParams);
                        menuContent.addView(ViewUtils.getMenuDivider(), separatorLayoutParams);
                        break;
                    case Menu.CATEGORY_ALTERNATIVE:
                        // Spacers reuse the divider view, made taller by the 10dp layout params.
                        menuContent.addView(ViewUtils.getMenuDivider(), bottomLayoutParams);
                        break;
                    default:
                        break;
                }
            }
            dialog = menuDialog;
        }
        return dialog;
    }
}
