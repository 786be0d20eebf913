package com.melsarel.app.market.lib.data.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tells the screens that show apps that the set of disabled packages changed; each listener
 * reloads it (package name -> state).
 */
public class AppDisablePackageNameListener {

	public interface AppDisablePackageNameDataListener {
		HashMap<String, Integer> onChanged();
	}

	private static final List<AppDisablePackageNameDataListener> listeners = new ArrayList<AppDisablePackageNameDataListener>();

	public static synchronized void addListener(AppDisablePackageNameDataListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(AppDisablePackageNameDataListener listener) {
		listeners.remove(listener);
	}

	public static synchronized void removeAllListener() {
		listeners.clear();
	}

	/** Lets every listener reload; the last listener's answer is returned (empty when none). */
	public static HashMap<String, Integer> onChanged() {
		List<AppDisablePackageNameDataListener> copy;
		synchronized (AppDisablePackageNameListener.class) {
			copy = new ArrayList<AppDisablePackageNameDataListener>(listeners);
		}
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		for (AppDisablePackageNameDataListener listener : copy) {
			HashMap<String, Integer> one = listener.onChanged();
			if (one != null) {
				result = one;
			}
		}
		return result;
	}
}
