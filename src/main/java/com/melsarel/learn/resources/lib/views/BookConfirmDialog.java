package com.melsarel.learn.resources.lib.views;

import android.content.Context;
import android.view.View;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.library.util.DialogConfirm;

/**
 * The library's confirm dialog as the bookstore uses it: its submit (left) button carries the id
 * btn_book_dialog_confirm_left, by which the bookstore's listeners know it.
 */
public class BookConfirmDialog extends DialogConfirm {

	public BookConfirmDialog(Context context, final DialogConfirmConfig config) {
		super(context, config);
		View left = findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left);
		left.setId(R.id.btn_book_dialog_confirm_left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (config.mSubmitListener != null) {
					config.mSubmitListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
	}

	/**
	 * Title, message and submit listener of a BookConfirmDialog.
	 */
	public static class DialogConfirmConfig extends DialogConfirm.DialogConfirmConfig {
		private View.OnClickListener mSubmitListener;

		public DialogConfirmConfig(String title, String message, View.OnClickListener onSubmitClickListener) {
			super(title, message, onSubmitClickListener);
			mSubmitListener = onSubmitClickListener;
		}

		@Override
		public void setOnSubmitClickListener(View.OnClickListener onSubmitClickListener) {
			super.setOnSubmitClickListener(onSubmitClickListener);
			mSubmitListener = onSubmitClickListener;
		}
	}
}
