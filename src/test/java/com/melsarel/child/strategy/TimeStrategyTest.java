package com.melsarel.child.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.dao.TimeFamilyDao;
import com.melsarel.child.entity.TimeFamilyEntity;
import com.melsarel.child.util.ChildConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeStrategyTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ChildConstantSharedPreference.setUserIsLogin(app, true);
		TimeStrategy.getInstance().clearCurrenStrategy(app);
	}

	/** A family period with opts 1 (lock), on today's weekday, from minutesFromNow for 2 hours. */
	private void addFamilyPeriod(int minutesFromNow, int opts) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutesFromNow);
		Calendar end = (Calendar) c.clone();
		end.add(Calendar.MINUTE, 120);
		if (end.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) {
			end.set(Calendar.HOUR_OF_DAY, 23);
			end.set(Calendar.MINUTE, 59);
		}
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
		TimeFamilyEntity entity = new TimeFamilyEntity();
		entity.setWeekday(c.get(Calendar.DAY_OF_WEEK) - 1);
		entity.setStartTime(hm.format(c.getTime()));
		entity.setEndTime(hm.format(end.getTime()));
		entity.setOpts(opts);
		new TimeFamilyDao(app).add(entity);
	}

	@Test
	public void scheduleCoveringNowLocksTheScreen() throws Exception {
		addFamilyPeriod(-1, 1);

		TimeStrategy.getInstance().initCurrentStrategy(app);

		assertTrue(TimeStrategy.getInstance().getCurrentStrategy(app)[1]);
		assertFalse(TimeStrategy.getInstance().getCurrentStrategy(app)[0]);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(ChildConstantSharedPreference.getExecuteLock(app));
	}

	@Test
	public void scheduleNotCoveringNowLeavesTheScreen() throws Exception {
		Calendar c = Calendar.getInstance();
		// A period on another weekday never covers now.
		TimeFamilyEntity entity = new TimeFamilyEntity();
		entity.setWeekday((c.get(Calendar.DAY_OF_WEEK)) % 7);
		entity.setStartTime("00:00");
		entity.setEndTime("23:59");
		entity.setOpts(3);
		new TimeFamilyDao(app).add(entity);

		TimeStrategy.getInstance().initCurrentStrategy(app);

		assertFalse(TimeStrategy.getInstance().getCurrentStrategy(app)[1]);
		assertFalse(TimeStrategy.getInstance().getCurrentStrategy(app)[0]);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void oneKeyLockEndsOnceALaterLockPeriodHasPassed() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -2);
		TimeFamilyEntity entity = new TimeFamilyEntity();
		entity.setWeekday(c.get(Calendar.DAY_OF_WEEK) - 1);
		entity.setStartTime("10:00");
		entity.setEndTime("12:00");
		entity.setOpts(1);
		new TimeFamilyDao(app).add(entity);
		c.add(Calendar.DATE, -1);
		c.set(Calendar.HOUR_OF_DAY, 9);
		TimePeriodControl.setOnekeyLockTime(app, c.getTime());

		TimeStrategy.getInstance().initCurrentStrategy(app);

		assertFalse(TimeStrategy.getInstance().getCurrentStrategy(app)[1]);
	}

	@Test
	public void oneKeyUnlockOverridesTheSchedule() throws Exception {
		addFamilyPeriod(-1, 1);
		TimePeriodControl.setOnekeyUnlockTime(app, new Date());

		TimeStrategy.getInstance().initCurrentStrategy(app);

		assertFalse(TimeStrategy.getInstance().getCurrentStrategy(app)[1]);
	}
}
