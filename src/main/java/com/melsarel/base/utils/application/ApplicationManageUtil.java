package com.melsarel.base.utils.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.melsarel.base.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用的查询、组件启用/禁用与桌面快捷方式
 */
public class ApplicationManageUtil {

	private static final String TAG = ApplicationManageUtil.class.getSimpleName();

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	public static boolean checkIsIntalledByPkgName(Context context, String packageName) {
		return getApplicationInfo(context, packageName) != null;
	}

	/**
	 * 包的ApplicationInfo，未安装时返回null
	 */
	public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return null;
		}
		try {
			return context.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 应用名称，未安装时返回空字符串
	 */
	public static String getAppName(Context context, String packageName) {
		ApplicationInfo info = getApplicationInfo(context, packageName);
		if (info == null) {
			return "";
		}
		return info.loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * 系统应用或已更新的系统应用
	 */
	public static boolean isSystemAppOrUpdate(ApplicationInfo info) {
		if (info == null) {
			return false;
		}
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	/**
	 * 直接用PackageManager启用或禁用组件（需要系统权限）
	 */
	public static void setAppComponentIsEnable(Context context, boolean isEnable, String packageName, String className) {
		int state = isEnable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		try {
			context.getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, className), state,
					PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			Log.e(TAG, "setAppComponentIsEnable exception " + e.toString(), e);
		}
	}

	/**
	 * 由接收action广播的系统组件设置组件状态，广播带packageName、className和enabledSetting
	 */
	public static void setAppComponentIsEnable(Context context, String action, int enabledSetting, String packageName, String className) {
		Intent intent = new Intent(action);
		intent.putExtra("packageName", packageName);
		intent.putExtra("className", className);
		intent.putExtra("enabledSetting", enabledSetting);
		context.sendBroadcast(intent);
	}

	/**
	 * 在桌面上创建打开activityClass的快捷方式
	 */
	public static void createShortCut(Context context, int iconResId, int nameResId, Class<?> activityClass) {
		Intent launch = new Intent(context, activityClass);
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent intent = new Intent(ACTION_INSTALL_SHORTCUT);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameResId));
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
		context.sendBroadcast(intent);
	}

	/**
	 * 删除桌面上名为name、打开packageName/className的快捷方式
	 */
	public static void deleteShortCut(Context context, String name, String packageName, String className) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setComponent(new ComponentName(packageName, className));
		Intent intent = new Intent(ACTION_UNINSTALL_SHORTCUT);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(intent);
	}

	/**
	 * 能打开http网址的全部应用
	 */
	public static List<ResolveInfo> getAllInstalledBrowser(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}

	/**
	 * 处理intent的Activity所在的包名，没有时返回null
	 */
	public static String getPackageNameByIntent(Context context, Intent intent) {
		if (intent == null) {
			return null;
		}
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		if (info == null || info.activityInfo == null) {
			return null;
		}
		return info.activityInfo.packageName;
	}

	/**
	 * 未安装的apk文件的图标，不能解析时返回null
	 */
	public static Drawable getUninstallApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		info.applicationInfo.sourceDir = apkPath;
		info.applicationInfo.publicSourceDir = apkPath;
		try {
			return info.applicationInfo.loadIcon(pm);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 有桌面入口的应用
	 * @param includeSystem false时只含非系统应用（含已更新的系统应用也除外）
	 */
	public static List<ResolveInfo> getThirdPartyApplicationInfo(Context context, boolean includeSystem) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> all = context.getPackageManager().queryIntentActivities(intent, 0);
		if (includeSystem) {
			return all;
		}
		List<ResolveInfo> result = new ArrayList<ResolveInfo>();
		for (ResolveInfo info : all) {
			if (info.activityInfo != null && !isSystemAppOrUpdate(info.activityInfo.applicationInfo)) {
				result.add(info);
			}
		}
		return result;
	}
}
