package com.melsarel.child.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * 记录当前运行的版本号，供升级检查比较
 */
public class ForceUpdateUtil {

	private static final String KEY_CURRENT_VERSION = "forceUpdateCurrentVersion";

	public static void cacheCurrentVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			SharedPreferenceUtil.setIntValue(context, KEY_CURRENT_VERSION, info.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
