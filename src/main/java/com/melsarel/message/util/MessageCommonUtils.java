package com.melsarel.message.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * File helpers of the message screens.
 */
public class MessageCommonUtils {

	/**
	 * The local file name of an attachment: the server path's folder name (unique per upload)
	 * before the attachment's own name, so two attachments of the same name do not overwrite each
	 * other. "/files/5003/a.doc" with "a.doc" gives "5003_a.doc".
	 */
	public static String getSaveName(String url, String name) {
		if (url == null) {
			return name;
		}
		String path = url;
		int end = path.lastIndexOf('/');
		if (end <= 0) {
			return name;
		}
		path = path.substring(0, end);
		String folder = path.substring(path.lastIndexOf('/') + 1);
		return folder.length() == 0 ? name : folder + "_" + name;
	}

	/** Creates the folder and its parents when missing. */
	public static boolean createDirectory(File dir) {
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * After an attachment was opened: lets the media scanner index it, so that galleries and
	 * players that were asked to show it list it too.
	 */
	public static void doPreviewAction(Context context, String path, String name) {
		File file = new File(path);
		if (!file.isFile()) {
			return;
		}
		Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
		context.sendBroadcast(scan);
	}
}
