/*
 * Shows and hides MaterialDialog instances: a progress (loading) dialog and a dialog with a single
 * text field and confirm/cancel buttons. Both show methods return null and show nothing when the
 * context is null or a finishing Activity. Otherwise they first dismiss the dialog passed in,
 * build and show a new one through MaterialDialog.Builder, and return it. The input dialog passes
 * the typed text to an IEditorCallback when the positive button is pressed.
 */
package com.melsarel.library.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melsarel.library.R;
import com.melsarel.library.view.XEditText;

/**
 * Desc: MaterialDialog封装类
 */

public class MDialogUtil {

    /**
     * 显示加载对话框
     * @param context
     * @param dialog
     * @param content
     * @return
     */
    public static MaterialDialog showLoading(Context context, Dialog dialog, String content) {
        // Delegates with 0 as the theme color mode.
        return showLoading(context, dialog, content, 0);
    }

    /**
     * 显示加载对话框
     * @param context
     * @param dialog
     * @param content
     * @param mode        主题颜色
     * @return
     */
    public static MaterialDialog showLoading(Context context, Dialog dialog, String content, int mode) {
        // A finishing Activity cannot host a new dialog window, so this returns null instead;
        // callers must accept a null result.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()) ) {
            return null;
        }

        // Dismissing the dialog passed in lets a caller keep one reference and hand it back each
        // time, so a new dialog replaces the old one instead of stacking on top of it.
        if (dialog != null) {
            dialog.dismiss();
        }

        // The dialog returned here is what a caller later passes to hideLoading, or back into
        // showLoading to replace it.
        return new MaterialDialog.Builder(context).themeColor(mode)
                .ableProgressMode(true)
                .content(content)
                .cancelWithParent(true)
                .show();
    }

    /**
     * 隐藏加载对话框
     * @param dialog
     */
    public static void hideLoading(Dialog dialog) {
        // Null is accepted, so this can be called even when showLoading returned null.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * 隐藏对话框
     * @param dialog
     */
    public static void hide(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 显示简单单输入框对话框
     * @param context
     * @param dialog
     * @param title
     * @param hint
     * @param callback
     * @return
     */
    public static MaterialDialog showSimpleEditor(Context context, Dialog dialog, String title, String hint, final IEditorCallback callback) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        // Inflated without a parent; the view only gets its container once the builder takes it as
        // the custom view.
        View editView = LayoutInflater.from(context).inflate(R.layout.view_dialog_editor, null);
        final XEditText editText = (XEditText) editView.findViewById(R.id.ed_nick);
        editText.setHint(hint);
        // Tapping the right-hand drawable of the field clears the typed text.
        editText.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                editText.setText("");
            }
        });

        // Touches outside this dialog do not dismiss it, unlike the loading dialog.
        return new MaterialDialog.Builder(context)
                .title(title)
                .cancelOnTouchOutside(false)
                .positiveTxt(R.string.str_confirm)
                .negativeTxt(R.string.str_cancel)
                .customView(editView)
                .setOnBtnClickListener(new MaterialDialog.BtnClickCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Reads the field again from the dialog's own custom view, then calls the
                        // callback with no null check, so callback must be non-null.
                        XEditText editText = (XEditText) dialog.getCustomView().findViewById(R.id.ed_nick);
                        callback.onInput(dialog, editText.getText().toString());
                    }
                }).show();
    }

    /**
     * Receives the dialog and the field's text when the confirm button is pressed.
     */
    public interface IEditorCallback {
        public void onInput(MaterialDialog dialog, String input);
    }
}
