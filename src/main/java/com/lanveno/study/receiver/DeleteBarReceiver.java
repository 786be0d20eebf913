package com.lanveno.study.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Shows the delete bar while an experiment cell is dragged (StudySystemInfo.mBarAction, extra
 * "show") and hides it after the drop.
 */
public class DeleteBarReceiver extends BroadcastReceiver {

	public static final String EXTRA_SHOW = "show";
	private View mBar;

	public DeleteBarReceiver(View bar) {
		mBar = bar;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mBar != null) {
			mBar.setVisibility(intent.getBooleanExtra(EXTRA_SHOW, false) ? View.VISIBLE : View.GONE);
		}
	}
}
