package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * Receives the phone state and outgoing call broadcasts, keeps the number of the current call
 * and hands each change to the registered listeners (the lock screen's call filter).
 */
public class PhoneReceiver extends BroadcastReceiver {

	/** Number of the ringing, active or last dialled call. */
	public static String CurrentPhoneNumber;

	private static ArrayList<OnPhoneStateChangedListener> listeners = new ArrayList<OnPhoneStateChangedListener>();

	public static void addPhoneStateChangedListener(OnPhoneStateChangedListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removePhoneStateChangedListener(OnPhoneStateChangedListener l) {
		listeners.remove(l);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ArrayList<OnPhoneStateChangedListener> ls = new ArrayList<OnPhoneStateChangedListener>(listeners);
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
			CurrentPhoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			for (OnPhoneStateChangedListener l : ls) {
				l.onNewOutgoingCall(context, intent, this);
			}
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if (number != null) {
				CurrentPhoneNumber = number;
			}
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				for (OnPhoneStateChangedListener l : ls) {
					l.onRinging(CurrentPhoneNumber);
				}
			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
				for (OnPhoneStateChangedListener l : ls) {
					l.onOffhook(CurrentPhoneNumber);
				}
			} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				String lastNumber = CurrentPhoneNumber;
				CurrentPhoneNumber = null;
				for (OnPhoneStateChangedListener l : ls) {
					l.onIdle(lastNumber);
				}
			}
		}
	}

	public interface OnPhoneStateChangedListener {
		void onRinging(String incomingNumber);

		void onNewOutgoingCall(Context context, Intent intent, BroadcastReceiver receiver);

		void onOffhook(String incomingNumber);

		void onIdle(String incomingNumber);
	}
}
