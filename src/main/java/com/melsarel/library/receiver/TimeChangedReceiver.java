package com.melsarel.library.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.OsVersionUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.Calendar;
import java.util.Date;

public class TimeChangedReceiver extends BroadcastReceiver {

	private static BroadcastReceiver receiver;
	private static AlarmManager mAlarmManager;

	private static PendingIntent mPendIntent;

	private static final String action = "com.lanveno.lwgj.child.timetick";
	private static boolean registered = false;

	private static final String TAG = TimeChangedReceiver.class.getSimpleName();

	public static void unregisterReceiver(Context context, String fromClass) {
		synchronized (TAG) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "注销监听时间变化广播 FROM:" + fromClass, true);

			clearAlarmManager();
			if (registered) {
				if (receiver != null) {
					try {
						context.unregisterReceiver(receiver);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
				registered = false;
			}
		}
	}

	private static void clearAlarmManager() {
		if (mAlarmManager != null) {
			mAlarmManager.cancel(mPendIntent);
			mPendIntent = null;
		}
	}

	public static void registerReceiver(Context context, String fromClass) {
		synchronized (TAG) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "注册监听时间变化广播" + fromClass, true);
			clearAlarmManager();
			registered = true;

			mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			mPendIntent = PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
			repeat(context);
		}
	}
	private static void repeat(Context context) {
		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		if (OsVersionUtil.isAndroid44Top()) {
			mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, getPlusOneMinute(), mPendIntent);
    }else {
    	mAlarmManager.set(AlarmManager.RTC_WAKEUP, getPlusOneMinute(), mPendIntent);
    }
	}
	
	private static long getPlusOneMinute() {

		Calendar mCal = Calendar.getInstance();
		mCal.add(Calendar.MINUTE, 1);
		mCal.set(Calendar.SECOND, 30);
		mCal.set(Calendar.MILLISECOND, 0);
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
				"下次广播通知时间点:" + DateTimeUtil.dateConvertDateTimeString(mCal.getTime()) + "  calendar.getTimeInMillis()==" + mCal.getTimeInMillis(), true);
		return mCal.getTimeInMillis();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
				"TimeTickReceiver 接受到时间广播时间:" + DateTimeUtil.dateConvertDateTimeString(new Date()), true);
		long lastTimetickTimeInMillis = LibConstantSharedPreference.getPreTimetickTimemillis(context);
		//判断是否已经在1分钟内回调过，如果是那么不回调
		long millis = System.currentTimeMillis() - lastTimetickTimeInMillis;
		if (millis > DateUtils.MINUTE_IN_MILLIS) {
    SystemTimeTickReceiver.onTimeTick(context,intent,TAG);
		}
		repeat(context);
	}
	
}
