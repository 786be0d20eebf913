package com.melsarel.base.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class OsVersionUtil {

	/** Android 5.0 (API 21)及以上 */
	public static boolean isAndroid5Top() {
		return Build.VERSION.SDK_INT >= 21;
	}

	/** Android 4.4 (API 19)及以上 */
	public static boolean isAndroid44Top() {
		return Build.VERSION.SDK_INT >= 19;
	}
}
