package com.melsarel.base.utils.download.interfaces;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理的数据有无变化的通知。下载任务加入时通知true，下载管理清空时通知false
 */
public class DownloadDataChangeListener {

	public interface OnDownloadDataChangeListener {
		void onDownloadDataChanged(boolean hasData);
	}

	private static final List<OnDownloadDataChangeListener> listeners = new CopyOnWriteArrayList<OnDownloadDataChangeListener>();

	public static void addListener(OnDownloadDataChangeListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(OnDownloadDataChangeListener listener) {
		listeners.remove(listener);
	}

	public static void downloadManageDataChanged(boolean hasData) {
		for (OnDownloadDataChangeListener listener : listeners) {
			listener.onDownloadDataChanged(hasData);
		}
	}
}
