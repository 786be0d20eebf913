package com.melsarel.child.strategy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.melsarel.child.activity.ScreenUnlockActivity;
import com.melsarel.child.homekey.HomeKeyControl;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.homekey.HomeWatcher;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network arbitration, lock strategy sound keeping, Home key, the lock pages' status-bar guard. */
@RunWith(RobolectricTestRunner.class)
public class StrategiesTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);
	}

	@Test
	public void networkOpenedForTwoUsersIsClosedOnlyAfterBothLetGo() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);

		NetStateStrategy.getInstance().connectNetwork(app, "report");
		NetStateStrategy.getInstance().connectNetwork(app, "upload");
		assertTrue(wifi.isWifiEnabled());
		NetStateStrategy.getInstance().disconnectNetwork(app, "report");
		assertTrue(wifi.isWifiEnabled());
		NetStateStrategy.getInstance().disconnectNetwork(app, "upload");
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void silentLockKeepsTheSoundSettingsAndTheUnlockRestoresThem() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ChildConstantSharedPreference.setLockMute(app, true);
		ChildConstantSharedPreference.setExecuteLock(app, false);

		PhoneScreenStrategy.getInstance().executeTimePeriodStrategy(app, 1);
		assertTrue(ChildConstantSharedPreference.getExecuteLock(app));
		// the lock screen silences the phone
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);

		PhoneScreenStrategy.getInstance().executeTimePeriodStrategy(app, 0);
		assertFalse(ChildConstantSharedPreference.getExecuteLock(app));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void homeKeyGoesToTheDeskWhenTheDeskIsOn() {
		OemConstantSharedPreference.setHaveDeskSate(app, 1);
		HomeWatcher watcher = new HomeKeyControl().disableLongHomeKeyListener(app);
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		watcher.stopWatch();
		assertEquals("com.lanveno.lwgj.child.Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lockPageLosingFocusClosesTheSystemDialogs() {
		ScreenUnlockActivity activity = Robolectric.buildActivity(ScreenUnlockActivity.class).setup().get();
		int before = closeDialogBroadcasts();
		activity.onWindowFocusChanged(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, closeDialogBroadcasts());
	}

	private int closeDialogBroadcasts() {
		int n = 0;
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (Intent i : sent) {
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(i.getAction()) && "globalactions".equals(i.getStringExtra("reason"))) {
				n++;
			}
		}
		return n;
	}
}
