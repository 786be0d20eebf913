package com.melsarel.base.utils.httputil;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * What the HTTP layer sends with every request: the session token the server handed out at
 * connect, and the client's serial tag.
 */
public class ConstantSharedPreference {

	private static final String TOKEN = "token";

	private static final String SN_ANDROID = "snAndroid";

	public static String getTokenStringValue(Context context) {
		return SharedPreferenceUtil.getString(context, TOKEN, "");
	}

	public static void setTokenStringValue(Context context, String token) {
		SharedPreferenceUtil.setStringValue(context, TOKEN, token);
	}

	public static String getSnAndroid(Context context) {
		return SharedPreferenceUtil.getString(context, SN_ANDROID, "");
	}

	public static void setSnAndroid(Context context, String sn) {
		SharedPreferenceUtil.setStringValue(context, SN_ANDROID, sn);
	}
}
