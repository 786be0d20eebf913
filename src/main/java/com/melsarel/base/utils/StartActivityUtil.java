package com.melsarel.base.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 启动Activity与发送广播。非Activity的Context启动时加FLAG_ACTIVITY_NEW_TASK；
 * 找不到目标时只记录日志
 */
public class StartActivityUtil {

	private static final String TAG = StartActivityUtil.class.getSimpleName();

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, new Intent(context, cls));
	}

	public static void startActivity(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "startActivity exception " + e.toString(), e);
		}
	}

	/**
	 * 启动应用packageName的入口Activity
	 */
	public static void startActivity(Context context, String packageName) {
		if (context == null || packageName == null) {
			return;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Log.e(TAG, "no launch activity for " + packageName);
			return;
		}
		startActivity(context, intent);
	}

	public static void startActivity(Context context, String packageName, String className) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, className));
		startActivity(context, intent);
	}

	/**
	 * 启动本应用中类名为className的Activity
	 */
	public static void startActivityByClassName(Context context, String className) {
		Intent intent = new Intent();
		intent.setClassName(context, className);
		startActivity(context, intent);
	}

	public static void sendBroadcast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}
}
