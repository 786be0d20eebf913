package com.melsarel.library.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The minute alarm hands a tick to the listeners at most once a minute and re-arms itself. */
@RunWith(RobolectricTestRunner.class)
public class TimeChangedReceiverTest {

	@Test
	public void alarmTicksTheListenersAndReArms() {
		Application app = RuntimeEnvironment.getApplication();
		final int[] ticks = new int[1];
		SystemTimeTickReceiver.addListener((context, intent) -> ticks[0]++);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		TimeChangedReceiver.registerReceiver(app, "test");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(30, at.get(Calendar.SECOND));
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.lanveno.lwgj.child.timetick", tick.getAction());
		new TimeChangedReceiver().onReceive(app, tick);
		new TimeChangedReceiver().onReceive(app, tick);

		assertEquals(1, ticks[0]);
		assertTrue(LibConstantSharedPreference.getPreTimetickTimemillis(app) > 0);
		assertEquals(1, alarms.getScheduledAlarms().size());
		TimeChangedReceiver.unregisterReceiver(app, "test");
	}
}
