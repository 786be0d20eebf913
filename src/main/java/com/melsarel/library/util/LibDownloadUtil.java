package com.melsarel.library.util;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;

/**
 * The packages whose silent install (through the Lw machine's system) is still running.
 */
public class LibDownloadUtil {

	private static final Set<String> appsInSilentInstall = new HashSet<String>();
	private static final Set<String> apkFilesInSilentInstall = new HashSet<String>();

	/** Notes that the apk (of the given package, if known) is being installed silently. */
	public static synchronized void addAppInSilentInstall(Context context, String packageName, String apkFilePath) {
		if (packageName != null && packageName.length() > 0) {
			appsInSilentInstall.add(packageName);
		}
		if (apkFilePath != null && apkFilePath.length() > 0) {
			apkFilesInSilentInstall.add(apkFilePath);
		}
	}

	/** The silent install of the package or apk file has ended (installed or failed). */
	public static synchronized void removeAppInSilentInstall(Context context, String packageName, String apkFilePath) {
		if (packageName != null) {
			appsInSilentInstall.remove(packageName);
		}
		if (apkFilePath != null) {
			apkFilesInSilentInstall.remove(apkFilePath);
		}
	}

	public static synchronized boolean isAppInSilentInstall(String packageName) {
		return packageName != null && appsInSilentInstall.contains(packageName);
	}
}
