package com.melsarel.base.utils;

import android.content.Context;

import com.melsarel.tylw.version.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计。appkey（R.string.str_umeng_appid）为空时不启动统计
 */
public class UMengUtil {

	private static boolean loaded;

	/**
	 * 以R.string.str_umeng_appid和str_umeng_channel启动友盟统计
	 */
	public static void loadUmeng(Context context) {
		String appKey = context.getString(R.string.str_umeng_appid);
		if (StringUtil.isNullOrInfiniteEmpty(appKey)) {
			return;
		}
		String channel = context.getString(R.string.str_umeng_channel);
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context.getApplicationContext(), appKey, channel));
		loaded = true;
	}

	public static void onEvent(Context context, String eventId) {
		if (loaded && !StringUtil.isEmpty(eventId)) {
			MobclickAgent.onEvent(context, eventId);
		}
	}
}
