package com.melsarel.child.util;

import android.app.Application;
import android.content.Intent;

import com.melsarel.child.control.CleanMemoryControl;
import com.melsarel.child.control.SystemAlarmControl;
import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.dao.HolidayDao;
import com.melsarel.child.entity.CleanMemoryEntity;
import com.melsarel.child.entity.HolidayEntity;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device-side jobs: memory clean, alarm clock, settings guard, logout and school wipe. */
@RunWith(RobolectricTestRunner.class)
public class ChildLocalJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void memoryCleanBroadcastsTheUse() {
		CleanMemoryEntity e = CleanMemoryControl.cleanMemory(app);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(CleanMemoryControl.ACTION_CLEAN_MEMORY_COMPLETE, last.getAction());
		CleanMemoryEntity got = (CleanMemoryEntity) last.getSerializableExtra(CleanMemoryControl.EXTRA_NAME);
		assertEquals(e.getUsedMemory(), got.getUsedMemory());
		assertTrue(got.getCleanMemory() >= 0);
	}

	@Test
	public void alarmClockIntentSetsAnAlarm() {
		Intent intent = SystemAlarmControl.getIntentForAlarmClockSetting(app);
		assertNotNull(intent);
		SystemAlarmControl.startActivityForAlarmClockSetting(app);
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void settingsAppIsSentBackUnlessEnteredFromTheLauncher() {
		AppSafeCheckUtil.setSysSettingFromFlag(app, false);
		assertTrue(AppSafeCheckUtil.needGotoLwSetting(app, "com.android.settings"));
		AppSafeCheckUtil.setSysSettingFromFlag(app, true);
		assertFalse(AppSafeCheckUtil.needGotoLwSetting(app, "com.android.settings"));
		assertFalse(AppSafeCheckUtil.needGotoLwSetting(app, "com.example.game"));
		// leaving settings for another app drops the permission
		assertFalse(AppSafeCheckUtil.keepSysSetting(app, "com.example.game", "com.android.settings", true));
		assertTrue(AppSafeCheckUtil.needGotoLwSetting(app, "com.android.settings"));
	}

	@Test
	public void logoutClearsTheBindAndStopsTheServicesAndSchoolDataIsWiped() throws Exception {
		LibConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);
		HolidayEntity h = new HolidayEntity();
		h.setBeginDatetime("2024-10-01 00:00:00");
		h.setEndDatetime("2024-10-07 23:59:59");
		new HolidayDao(app).add(h);
		Date inHoliday = com.melsarel.base.utils.DateTimeUtil.stringConvertDateTime("2024-10-03 10:00:00");
		assertNotNull(new HolidayDao(app).getHolidayEntityByDate(inHoliday));
		TimePeriodControl.setOnekeyLockTime(app, new Date());

		ChildCommonUtil.clearSchoolData(app);
		assertEquals(null, new HolidayDao(app).getHolidayEntityByDate(inHoliday));
		assertTrue(android.text.TextUtils.isEmpty(ChildConstantSharedPreference.getOnekeyLockDatetime(app)));

		ChildCommonUtil.exitTxtwSoft(app);
		assertFalse(ChildConstantSharedPreference.getUserIsLogin(app));
		assertEquals(-1, LibConstantSharedPreference.getBindId(app));
		List<String> stopped = new ArrayList<String>();
		Intent i;
		while ((i = shadowOf(app).getNextStoppedService()) != null) {
			stopped.add(i.getComponent().getClassName());
		}
		assertTrue(stopped.toString(), stopped.contains(PushService.class.getName()));
		assertTrue(stopped.toString(), stopped.contains(TxtwService.class.getName()));
	}
}
