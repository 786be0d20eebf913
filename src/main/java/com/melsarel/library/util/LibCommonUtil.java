package com.melsarel.library.util;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.component.ToastUtil;

/**
 * Common helpers of the library: request parameters, time, installing and uninstalling apps
 * (silently through the Lw machine's system where there is one), the default SMS app and small
 * text and image conversions.
 */
public class LibCommonUtil {

	/** Sent to the Lw machine's system to install an apk silently. */
	private static final String INSTALL_APP_ACTION = "com.melsarel.library.receiver.packageInstalled";
	/** Sent to the Lw machine's system to uninstall a package silently. */
	private static final String DELETE_APP_ACTION = "com.melsarel.library.receiver.packageDelete";
	/** Sent to the Lw machine's system to set the default SMS app. */
	private static final String SET_DEFAULT_SMS_ACTION = "com.melsarel.library.receiver.setDefaultSms";

	private static final String LAUNCHER_GUIDE_PAGE = "com.melsarel.child.activity.LauncherGuidePage";

	/**
	 * The current time. The app keeps no offset to the server clock, so this is the device clock.
	 */
	public static Date getServiceTimeOfLocal(Context context) {
		return new Date(System.currentTimeMillis());
	}

	/** The parameters every request to the server carries: the bind id. */
	public static Map<String, Object> getHttpMapParameter(Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bind_id", LibConstantSharedPreference.getBindId(context));
		return map;
	}

	/** Uninstalls a package: silently on a Lw machine, otherwise through the system's dialog. */
	public static void unInstallByPackageName(Context context, String packageName) {
		if (CustomMachineUtil.isLwMachine(context)) {
			Intent intent = new Intent(DELETE_APP_ACTION);
			intent.putExtra("packageName", packageName);
			context.sendBroadcast(intent);
		} else {
			unInstallPackageByApkFile(context, packageName);
		}
	}

	/** Opens the system's uninstall dialog for the package. */
	public static void unInstallPackageByApkFile(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Installs an apk: silently on a Lw machine, otherwise through the system's installer. */
	public static void installApplicationByApkFile(Context context, String apkFilePath) {
		if (CustomMachineUtil.isLwMachine(context)) {
			String packageName = null;
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFilePath, 0);
			if (info != null) {
				packageName = info.packageName;
			}
			LibDownloadUtil.addAppInSilentInstall(context, packageName, apkFilePath);
			Intent intent = new Intent(INSTALL_APP_ACTION);
			intent.putExtra("apkFilePath", apkFilePath);
			intent.putExtra("packageName", packageName);
			context.sendBroadcast(intent);
		} else {
			installPackageByApkFile(context, apkFilePath);
		}
	}

	/** Opens the system's installer for the apk file. */
	public static void installPackageByApkFile(Context context, String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(OpenFilesUtil.getUriForFile(context, new File(apkFilePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/**
	 * Whether the package is being installed silently right now; if so the tips are shown, since
	 * its file must not be touched.
	 */
	public static boolean checkInSilentInstall(Context context, String packageName, String tips) {
		if (LibDownloadUtil.isAppInSilentInstall(packageName)) {
			ToastUtil.ToastLengthShort(context, tips);
			return true;
		}
		return false;
	}

	/** Opens the app's start page (splash and routing). */
	public static void startLauncherGuidePage(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), LAUNCHER_GUIDE_PAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The version name of the installed package, or "" when it is not installed. */
	public static String getVersionCode(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Converts full-width characters (and the ideographic space) to their half-width forms. */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** The frames of an animated GIF, or null when the stream is no GIF. */
	public static GifUtil.GifFrame[] getGif(InputStream inputStream) {
		return GifUtil.decode(inputStream);
	}

	/** The package of the default SMS app (Android 4.4 and later), or null. */
	public static String getCurrentDefaultSmsPackageName(Context context) {
		if (Build.VERSION.SDK_INT >= 19) {
			return Telephony.Sms.getDefaultSmsPackage(context);
		}
		return null;
	}

	/**
	 * Makes the package the default SMS app: through the Lw machine's system, otherwise by asking
	 * the user (Android 4.4 and later).
	 */
	public static void sendDefaultSms(Context context, String packageName) {
		if (CustomMachineUtil.isLwMachine(context)) {
			Intent intent = new Intent(SET_DEFAULT_SMS_ACTION);
			intent.putExtra("packageName", packageName);
			context.sendBroadcast(intent);
		} else if (Build.VERSION.SDK_INT >= 19) {
			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Android 5.0 or later, on any device but a Lw machine. */
	public static boolean isAndroid5TopExceptLwMachine(Context context) {
		return Build.VERSION.SDK_INT >= 21 && !CustomMachineUtil.isLwMachine(context);
	}
}
