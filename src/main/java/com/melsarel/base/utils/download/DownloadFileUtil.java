package com.melsarel.base.utils.download;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;

import java.io.File;

/**
 * 下载文件的保存位置
 */
public class DownloadFileUtil {

	private static final String DOWNLOAD_DIR = "download";

	/**
	 * 未指定目录的下载默认保存在这里：SD卡可用时为应用的外部文件目录下的download，否则为内部存储
	 */
	public static File getFileCacheDir(Context context) {
		File dir = null;
		if (FileUtil.isSdcardMounted()) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				dir = new File(external, DOWNLOAD_DIR);
			}
		}
		if (dir == null) {
			dir = getMemoryDir(context);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 内部存储的下载目录
	 */
	static File getMemoryDir(Context context) {
		File dir = new File(context.getFilesDir(), DOWNLOAD_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * url的最后一段（不含参数），作为默认文件名
	 */
	static String getFileNameByUrl(String url) {
		if (url == null) {
			return null;
		}
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		int slash = path.lastIndexOf('/');
		String name = slash >= 0 ? path.substring(slash + 1) : path;
		return name.length() == 0 ? null : name;
	}
}
