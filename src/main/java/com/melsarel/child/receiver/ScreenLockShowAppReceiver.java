package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.child.activity.ScreenLockActivity;

/**
 * Told when the list of apps shown on the lock screen has changed; a lock screen that is up
 * reloads its pages, otherwise the new list is read the next time it opens.
 */
public class ScreenLockShowAppReceiver extends BroadcastReceiver {

	public static final String ACTION_SCREEN_LOCK_SHOW_APP_CHANGE = "com.melsarel.child.receiver.screenLockShowAppChange";

	@Override
	public void onReceive(Context context, Intent intent) {
		FileUtil.FileLogUtil.writeLogtoSdcard(ScreenLockShowAppReceiver.class.getSimpleName(),
				"收到重新排列锁屏显示应用的广播", true);
		ScreenLockActivity activity = ScreenLockActivity.getInstance();
		if (activity != null && !activity.isFinishing()) {
			activity.reloadShowApp();
		}
	}
}
