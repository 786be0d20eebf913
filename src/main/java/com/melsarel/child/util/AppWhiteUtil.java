package com.melsarel.child.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 锁屏白名单应用包名的内存缓存，ScreenLockAppManageDao更新白名单时刷新
 */
public class AppWhiteUtil {

	private static final Set<String> whitePackageNames = new HashSet<String>();

	public static synchronized boolean getAppIsWhiteByPackageName(String packageName) {
		return packageName != null && whitePackageNames.contains(packageName);
	}

	public static synchronized void setWhitePackageNames(List<String> packageNames) {
		whitePackageNames.clear();
		if (packageNames != null) {
			whitePackageNames.addAll(packageNames);
		}
	}
}
