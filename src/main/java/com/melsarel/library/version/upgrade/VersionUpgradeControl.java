package com.melsarel.library.version.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.R;
import com.melsarel.library.factory.VersionUpgradeFactory;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibSystemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Acts on the server's answer to a version check: when the server has a newer version it downloads
 * the apk, checks its MD5 and hands it to the installer.
 */
public class VersionUpgradeControl {

	private static final String APK_NAME = "upgrade.apk";

	/** Only one download at a time. */
	private static boolean downloading = false;

	private final Context mContext;
	private final VersionUpgrade mVersionUpgrade;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public VersionUpgradeControl(Context context, VersionUpgrade versionUpgrade) {
		mContext = context;
		mVersionUpgrade = versionUpgrade;
	}

	/**
	 * @param map         the answer of VersionUpgradeFactory.getVersionEntityFromServer
	 * @param showResult  whether "already the latest" and failures are shown to the user
	 */
	public void checkVersionComplete(Map<String, Object> map, boolean showResult) {
		if (!RetStatus.isAccessServiceSucess(map)) {
			if (showResult && map != null && map.get(RetStatus.MSG) != null) {
				ToastUtil.ToastLengthShort(mContext, map.get(RetStatus.MSG).toString());
			}
			return;
		}
		int serverCode = StringUtil.stringToInt(String.valueOf(map.get(VersionUpgradeFactory.VERSION_CODE)), 0);
		String url = map.get(VersionUpgradeFactory.URL) == null ? "" : map.get(VersionUpgradeFactory.URL).toString();
		if (serverCode <= mVersionUpgrade.getLocalVersionCode() || StringUtil.isEmpty(url)) {
			if (showResult) {
				ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_lib_version_latest));
			}
			return;
		}
		synchronized (VersionUpgradeControl.class) {
			if (downloading) {
				return;
			}
			downloading = true;
		}
		ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_lib_version_new,
				String.valueOf(map.get(VersionUpgradeFactory.VERSION_NAME))));
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = LibSystemInfo.getIcServiceAddress(mContext, url) + url;
		}
		final String apkUrl = url;
		final String md5 = map.get(VersionUpgradeFactory.MD5) == null ? "" : map.get(VersionUpgradeFactory.MD5).toString();
		new Thread() {
			@Override
			public void run() {
				final File apk = download(apkUrl);
				final boolean ok = apk != null && (StringUtil.isEmpty(md5) || md5.equalsIgnoreCase(StringUtil.MD5Encode(apk)));
				synchronized (VersionUpgradeControl.class) {
					downloading = false;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							LibCommonUtil.installApplicationByApkFile(mContext, apk.getAbsolutePath());
						} else {
							if (apk != null) {
								apk.delete();
							}
							ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_lib_version_download_fail));
						}
					}
				});
			}
		}.start();
	}

	/** Downloads the apk into the app's cache; null on failure. */
	private File download(String apkUrl) {
		File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
		File apk = new File(dir, APK_NAME);
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
			return apk;
		} catch (Exception e) {
			apk.delete();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				// nothing to do
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
