package com.melsarel.child.data.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 家人号码数据变化的监听
 */
public class FamilyNumberListener {

	public interface FamilyNumberDataListener {
		void onChanged();
	}

	private static final List<FamilyNumberDataListener> listeners = new ArrayList<FamilyNumberDataListener>();

	public static synchronized void addListener(FamilyNumberDataListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(FamilyNumberDataListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 家人号码更新后通知所有监听者
	 */
	public static void notifyChanged() {
		List<FamilyNumberDataListener> copy;
		synchronized (FamilyNumberListener.class) {
			copy = new ArrayList<FamilyNumberDataListener>(listeners);
		}
		for (FamilyNumberDataListener listener : copy) {
			listener.onChanged();
		}
	}
}
