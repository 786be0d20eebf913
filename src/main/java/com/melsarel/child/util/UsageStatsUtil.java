package com.melsarel.child.util;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

/**
 * 通过使用情况统计获取前台应用（Android 5.0以上）
 */
public class UsageStatsUtil {

	/** 默认查询最近的时长 */
	private static final long DEFAULT_INTERVAL = 60 * 1000L;

	/**
	 * @param hasUsageFunc 是否已获得使用情况访问权限
	 * @param interval 查询最近多长时间内的事件，0为默认
	 * @return 最后切到前台的应用包名，没有时为""
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	public static String getTopPkg(Context context, boolean hasUsageFunc, long interval) {
		if (!hasUsageFunc || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			return "";
		}
		try {
			UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			long end = System.currentTimeMillis();
			UsageEvents events = manager.queryEvents(end - (interval > 0 ? interval : DEFAULT_INTERVAL), end);
			UsageEvents.Event event = new UsageEvents.Event();
			String top = "";
			while (events.hasNextEvent()) {
				events.getNextEvent(event);
				if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					top = event.getPackageName();
				}
			}
			return top;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
