package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.library.R;

/**
 * Server addresses (from the resources str_ic_address/str_ic_port and
 * str_file_service_ip/str_file_service_port) and the uninstall flag.
 */
public class LibSystemInfo {

	/**
	 * True while the app itself uninstalls the software (password given or no account), so that
	 * losing device administration does not bring up the uninstall guard.
	 */
	public static boolean UPLOAD_TXTW_SOFT = false;

	/**
	 * The base address ("http://host:port") that the given server path is appended to. A path that
	 * is already a full URL needs no base, so the result is then empty.
	 */
	public static String getIcServiceAddress(Context context, String path) {
		if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
			return "";
		}
		return "http://" + context.getString(R.string.str_ic_address) + ":"
				+ context.getString(R.string.str_ic_port);
	}

	/** The base address of the attachment (file) server. */
	public static String getAttachServiceAddress(Context context) {
		return "http://" + context.getString(R.string.str_file_service_ip) + ":"
				+ context.getString(R.string.str_file_service_port);
	}
}
