package com.pelmetia.txtw.launcher.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The facts the "about phone" screen shows.
 */
public class AboutTelephoneControl {

	public String getDeviceId(Context context) {
		return PhoneInfoUtil.getDeviceID(context);
	}

	/** The version name of this app. */
	public static String getVersionCode(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName == null ? "" : pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The parent's phone number bound to this device (kept from the server), or "". */
	public String getParentTelephoneNumber(Context context) {
		return ChildConstantSharedPreference.getBindPhone(context);
	}

	/** The processor name from /proc/cpuinfo, or the hardware name. */
	public String getCpuName() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					String key = line.substring(0, colon).trim();
					if ("Hardware".equals(key) || "model name".equals(key) || "Processor".equals(key)) {
						return line.substring(colon + 1).trim();
					}
				}
			}
		} catch (IOException ignored) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
		return Build.HARDWARE;
	}

	/** Total size of the internal storage, formatted (e.g. "12.5 GB"). */
	public String showTotalMemorySize(Context context) {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
		return Formatter.formatFileSize(context, total);
	}
}
