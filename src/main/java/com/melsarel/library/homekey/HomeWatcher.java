package com.melsarel.library.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the Home key through the system's "close system dialogs" broadcast (reason "homekey" for
 * a press, "recentapps" for a long press), and closes system dialogs with that broadcast.
 */
public class HomeWatcher {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	private static final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";

	private final Context mContext;
	private final IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerReceiver mReceiver;

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public HomeWatcher setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		return this;
	}

	public void startWatch() {
		if (mReceiver == null) {
			mReceiver = new InnerReceiver();
			mContext.registerReceiver(mReceiver, mFilter);
		}
	}

	public void stopWatch() {
		if (mReceiver != null) {
			try {
				mContext.unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {
				// was not registered
			}
			mReceiver = null;
		}
	}

	/** Closes the system dialogs (the power menu among them) now. */
	public static void sendGlobalactionsBroadcast(Context context) {
		sendGlobalactionsBroadcast(context, 0);
	}

	/** Closes the system dialogs (the power menu among them) after the delay (ms). */
	public static void sendGlobalactionsBroadcast(final Context context, long delay) {
		sendCloseSystemDialogs(context, SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS, delay);
	}

	/** Closes the system dialogs after the delay (ms). */
	public static void closeSysDialogBroadcast(Context context, long delay) {
		sendCloseSystemDialogs(context, null, delay);
	}

	private static void sendCloseSystemDialogs(final Context context, final String reason, long delay) {
		Runnable send = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				if (reason != null) {
					intent.putExtra(SYSTEM_DIALOG_REASON_KEY, reason);
				}
				try {
					context.sendBroadcast(intent);
				} catch (SecurityException e) {
					// Android 12 and later let only system apps close system dialogs.
				}
			}
		};
		if (delay > 0) {
			new Handler(Looper.getMainLooper()).postDelayed(send, delay);
		} else {
			send.run();
		}
	}

	private class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			if (reason == null || mListener == null) {
				return;
			}
			if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
				mListener.onHomePressed();
			} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
				mListener.onHomeLongPressed();
			}
		}
	}
}
