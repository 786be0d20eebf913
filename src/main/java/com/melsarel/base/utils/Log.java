package com.melsarel.base.utils;

/**
 * android.util.Log的封装，DEBUG为false时不输出
 */
public class Log {

	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG) android.util.Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG) android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG) android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG) android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG) android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
