package com.melsarel.message.util;

import android.content.Context;
import android.os.Environment;

import com.melsarel.library.util.LibSystemInfo;

import java.io.File;

/**
 * Where the message screens keep their files (camera pictures, recordings, downloaded
 * attachments) and the server the attachments are fetched from.
 */
public class MessageSystemInfo {

	/** The app's folder on external storage, ending with "/". */
	public static String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "lwgj" + File.separator;

	/** Recordings and downloaded attachments, ending with "/". */
	public static String SDPathMsg = SDPath + "message" + File.separator;

	/** "http://host:port" of the server that holds the attachments. */
	public static String getIcServiceAddress(Context context) {
		return LibSystemInfo.getIcServiceAddress(context, "");
	}
}
