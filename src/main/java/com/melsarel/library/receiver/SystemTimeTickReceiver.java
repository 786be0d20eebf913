package com.melsarel.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans a minute tick out to the registered listeners. Ticks come from the system's time tick, from
 * TimeChangedReceiver's alarm and from screen changes; each records when it was handed out.
 */
public class SystemTimeTickReceiver extends BroadcastReceiver {

	public interface OnSystemTimeTickListener {
		void onTimeTick(Context context, Intent intent);
	}

	private static final List<OnSystemTimeTickListener> listeners = new ArrayList<OnSystemTimeTickListener>();

	public static void addListener(OnSystemTimeTickListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public static void removeListener(OnSystemTimeTickListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Records the tick time and calls every listener.
	 * 
	 * @param from who delivered the tick (for the log)
	 */
	public static void onTimeTick(Context context, Intent intent, String from) {
		LibConstantSharedPreference.setPreTimetickTimemillis(context, System.currentTimeMillis());
		List<OnSystemTimeTickListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<OnSystemTimeTickListener>(listeners);
		}
		for (OnSystemTimeTickListener listener : copy) {
			try {
				listener.onTimeTick(context, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		onTimeTick(context, intent, SystemTimeTickReceiver.class.getSimpleName());
	}
}
