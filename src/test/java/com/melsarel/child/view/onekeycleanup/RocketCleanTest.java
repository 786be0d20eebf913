package com.melsarel.child.view.onekeycleanup;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.activity.CleanDialogActivity;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating rocket: started when bound with one-key cleanup on; a tap opens the quick-settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class RocketCleanTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);
		ChildConstantSharedPreference.setOneKeyCleanUp(app, true);
		OemConstantSharedPreference.setHaveDeskSate(app, 0);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 2048L << 20;
		memory.availMem = 512L << 20;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	@Test
	public void tapOnTheRocketOpensTheCleanDialogWhoseBrightnessKeyCyclesTheSteps() {
		RocketService.startRocketService(app);
		assertEquals(RocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		Robolectric.buildService(RocketService.class).create().startCommand(0, 1);
		TextView icon = RocketService.getIcon();
		assertEquals("25%", icon.getText().toString());
		long t = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CleanDialogActivity);
		assertTrue(dialog.isShowing());
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
		dialog.findViewById(R.id.ibtn_brightness).performClick();
		assertEquals(102, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		dialog.findViewById(R.id.ibtn_brightness).performClick();
		assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		dialog.findViewById(R.id.ibtn_brightness).performClick();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
	}

	@Test
	public void rocketDroppedOnThePadKillsTheBackgroundAppAndShowsTheResult() {
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 2001, new String[] {"com.example.game"});
		game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager.RunningAppProcessInfo music = new ActivityManager.RunningAppProcessInfo("com.example.music", 2002, new String[] {"com.example.music"});
		music.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		am.setProcesses(java.util.Arrays.asList(game, music));
		ActivityController<RocketActivity> c = Robolectric.buildActivity(RocketActivity.class).setup();
		assertEquals("com.example.game", am.getBackgroundPackage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// the stand-in memory figures do not change, so nothing counts as freed
		assertEquals(app.getString(R.string.widget_clean_toast_clean_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void turningTheScreenAfterTheRocketFlewKeepsTheServiceUp() {
		RocketService service = Robolectric.buildService(RocketService.class).create().startCommand(0, 1).get();
		TextView icon = RocketService.getIcon();
		long t = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, dm.widthPixels / 2f, dm.heightPixels - 1, 0));
		assertEquals(null, RocketService.getIcon());

		service.onConfigurationChanged(app.getResources().getConfiguration());
	}
}
