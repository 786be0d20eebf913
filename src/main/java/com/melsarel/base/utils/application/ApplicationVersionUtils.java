package com.melsarel.base.utils.application;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 本应用的版本
 */
public class ApplicationVersionUtils {

	/**
	 * 本应用的versionName，取不到时返回空字符串
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
