package com.melsarel.child.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.activity.Sdk35WallpaperManagerShadow;
import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The keyguard follows the lock on a screen change. While locked, the guard service's foreground check puts the lock screen over another app; it keeps the minute alarm armed. */
@RunWith(RobolectricTestRunner.class)
public class TxtwServiceTest {

	private Intent checkWithTopApp(Application app, boolean locked) {
		ChildConstantSharedPreference.setUserIsLogin(app, true);
		TimeStrategy.getInstance().clearCurrenStrategy(app);
		TimePeriodControl.setOnekeyLockTime(app, locked ? new Date() : null);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example.game", "com.example.game.MainActivity");
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(task);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);

		Robolectric.buildService(TxtwService.class).create();
		shadowOf(app).clearNextStartedActivities();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TxtwService.CHECK_INTERVAL));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void lockedDeviceCoversAForeignAppWithTheLockScreenAndUnlockedLeavesIt() {
		Application app = RuntimeEnvironment.getApplication();
		Intent started = checkWithTopApp(app, true);
		assertNotNull(started);
		assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());

		assertNull(checkWithTopApp(app, false));
	}

	@Test
	public void serviceArmsTheMinuteAlarmWhileItRuns() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ServiceController<TxtwService> service = Robolectric.buildService(TxtwService.class).create();
		List<String> armed = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			armed.add(shadowOf(alarm.operation).getSavedIntent().getAction());
		}
		assertTrue(armed.toString(), armed.contains("com.lanveno.lwgj.child.timetick"));
		service.destroy();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			assertFalse("com.lanveno.lwgj.child.timetick".equals(shadowOf(alarm.operation).getSavedIntent().getAction()));
		}
	}

	@Test
	@Config(shadows = Sdk35WallpaperManagerShadow.class)
	public void screenChangeDisablesTheKeyguardWhileLockedAndRestoresItAfter() {
		Application app = RuntimeEnvironment.getApplication();
		checkWithTopApp(app, true);
		Robolectric.buildActivity(ScreenLockActivity.class).create();
		KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(km.newKeyguardLock("test")).isEnabled());

		TimePeriodControl.setOnekeyLockTime(app, null);
		TimeStrategy.getInstance().initCurrentStrategy(app);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(km.newKeyguardLock("test")).isEnabled());
	}
}
