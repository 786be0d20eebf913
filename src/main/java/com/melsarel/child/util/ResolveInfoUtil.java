package com.melsarel.child.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.melsarel.child.entity.ScreenLockShowAppEntity;

import java.util.List;

/**
 * 按包名查启动Activity
 */
public class ResolveInfoUtil {

	/**
	 * 把应用的启动Activity类名填入entity，找不到时不变
	 */
	public static void setLauncherClassName(Context context, ScreenLockShowAppEntity entity) {
		if (entity == null || entity.getPackageName() == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(entity.getPackageName());
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		if (infos != null && !infos.isEmpty()) {
			entity.setClassName(infos.get(0).activityInfo.name);
		}
	}
}
