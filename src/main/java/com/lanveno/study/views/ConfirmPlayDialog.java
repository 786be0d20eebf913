package com.lanveno.study.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.lanveno.study.R;

/**
 * Warns that the experiment may not play on this system and asks whether to go on, with a
 * "don't ask again" box.
 */
public class ConfirmPlayDialog extends Dialog {

	public interface OnConfirmListener {
		void onConfirm(boolean dontShowAgain);
	}

	private OnConfirmListener mListener;

	public ConfirmPlayDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_confirm_play);
		final CheckBox dontAsk = (CheckBox) findViewById(R.id.dont_ask_again);
		findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onConfirm(dontAsk.isChecked());
				}
			}
		});
		findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		mListener = listener;
	}
}
