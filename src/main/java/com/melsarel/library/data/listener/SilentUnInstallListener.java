package com.melsarel.library.data.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the result of a silent uninstall (reported by the Lw machine's system) to the screens
 * that wait for it.
 */
public class SilentUnInstallListener {

	public interface SilentUnInstallDataListener {
		/** @param returnCode 1 = uninstalled, otherwise failed */
		void onReceived(int returnCode, String packageName);
	}

	private static final List<SilentUnInstallDataListener> listeners = new ArrayList<SilentUnInstallDataListener>();

	public static void addListener(SilentUnInstallDataListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public static void removeListener(SilentUnInstallDataListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public static void onChanged(int returnCode, String packageName) {
		List<SilentUnInstallDataListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<SilentUnInstallDataListener>(listeners);
		}
		for (SilentUnInstallDataListener listener : copy) {
			listener.onReceived(returnCode, packageName);
		}
	}
}
