package com.melsarel.library.control;

import android.content.Context;

import com.melsarel.library.util.LibSystemInfo;

/**
 * Addresses of files that lie on the server.
 */
public class ServiceFileControl {

	/** The full URL of a server file path ("/files/x.apk"); a full URL is returned as it is. */
	public static String getServiceFilePath(Context context, String path) {
		if (path == null) {
			return null;
		}
		String base = LibSystemInfo.getIcServiceAddress(context, path);
		if (base.length() > 0 && !path.startsWith("/")) {
			path = "/" + path;
		}
		return base + path;
	}
}
