package com.melsarel.child.listener;

import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用审核状态变化：变化的应用列表及监听者
 */
public class SoftAuditListener {

	public interface SoftAuditDataListener {
		void onChanged(ArrayList<ApplicationInfo> changeList);
	}

	private static final List<SoftAuditDataListener> listeners = new ArrayList<SoftAuditDataListener>();

	private static ArrayList<ApplicationInfo> preChangeList;

	/**
	 * 最近一次审核状态发生变化的应用
	 */
	public static synchronized ArrayList<ApplicationInfo> getPreChangeList() {
		return preChangeList;
	}

	public static synchronized void setPreChangeList(ArrayList<ApplicationInfo> list) {
		preChangeList = list;
	}

	public static synchronized void removeAllListener() {
		listeners.clear();
	}
}
