/*
 * Stand-in for com.umeng.common.Log, the logger of the Umeng SDK, which the served Umeng analytics
 * jar does not contain. It writes through android.util.Log.
 */
package com.umeng.common;

public class Log {

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
