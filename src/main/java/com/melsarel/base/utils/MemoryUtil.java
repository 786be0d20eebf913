package com.melsarel.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/**
 * 运行内存的读取与清理（结束后台进程）。内存大小单位为MB（调用处按"M"/"MB"显示，清理动画以10为步长）
 */
public class MemoryUtil {

	private static MemoryUtil instance;

	private final Context mContext;
	private final ActivityManager mActivityManager;

	private MemoryUtil(Context context) {
		mContext = context;
		mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static synchronized MemoryUtil getInstantce(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.mContext != appContext) {
			instance = new MemoryUtil(appContext);
		}
		return instance;
	}

	private ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		am.getMemoryInfo(info);
		return info;
	}

	/** 总内存 */
	public long getTotalMemory(Context context) {
		return getMemoryInfo(context).totalMem / 1024 / 1024;
	}

	/** 可用内存 */
	public long getAvailMemory(Context context) {
		return getMemoryInfo(context).availMem / 1024 / 1024;
	}

	/** 清理后的可用内存 */
	public long getFreeMemory(Context context) {
		return getAvailMemory(context);
	}

	/**
	 * 结束后台进程，exceptPackages中的包与本应用除外
	 */
	public void cleanMemory(String[] exceptPackages) {
		cleanMemoryExceptPackage(exceptPackages);
	}

	/**
	 * 结束后台进程，exceptPackages中的包、本应用和系统应用除外
	 */
	public void cleanMemoryExceptPackage(String[] exceptPackages) {
		List<String> excepts = exceptPackages == null ? Arrays.<String>asList() : Arrays.asList(exceptPackages);
		List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		PackageManager pm = mContext.getPackageManager();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				if (pkg.equals(mContext.getPackageName()) || excepts.contains(pkg) || isSystemApp(pm, pkg)) {
					continue;
				}
				mActivityManager.killBackgroundProcesses(pkg);
			}
		}
	}

	private static boolean isSystemApp(PackageManager pm, String pkg) {
		try {
			ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
