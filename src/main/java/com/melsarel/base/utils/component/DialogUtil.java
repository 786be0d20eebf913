package com.melsarel.base.utils.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框
 */
public class DialogUtil {

	/**
	 * 不可取消的进度对话框（未显示）
	 */
	public static ProgressDialog getProgressDialog(Context context) {
		return getProgressDialog(context, null);
	}

	public static ProgressDialog getProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if (message != null) {
			dialog.setMessage(message);
		}
		return dialog;
	}

	/**
	 * 关闭显示中的对话框；所属Activity已结束时不操作
	 */
	public static void dismissProgressDialog(Context context, ProgressDialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {
			// 窗口已不存在
		}
	}
}
