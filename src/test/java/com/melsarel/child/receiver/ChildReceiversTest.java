package com.melsarel.child.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.activity.ScreenLockBaseActivity;
import com.melsarel.child.entity.CleanMemoryEntity;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The memory notification, and the connectivity, network, screen, unlock and default-SMS receivers. */
@RunWith(RobolectricTestRunner.class)
public class ChildReceiversTest {

	private Application app;

	@Before
	public void setUp() {
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);
	}

	@Test
	public void memoryNotificationFollowsTheCleanCompleteAndItsCleanButtonKillsTheBackgroundApp() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 2048L << 20;
		memory.availMem = 512L << 20;
		ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		am.setMemoryInfo(memory);
		TxtwService service = Robolectric.buildService(TxtwService.class).create().startCommand(0, 1).get();
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertNotNull(n);

		CleanMemoryEntity used = new CleanMemoryEntity();
		used.setUsedMemory(123);
		new CleanMemoryReceiver().onReceive(app, new Intent("com.pelmetia.txtw.clean.complete")
				.putExtra("used_memory", used));
		n = shadowOf(service).getLastForegroundNotification();
		TextView shown = (TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_memory);
		assertEquals("123M/2048M", shown.getText().toString());

		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 2001, new String[] {"com.example.game"});
		game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		am.setProcesses(java.util.Collections.singletonList(game));
		new NotificationCleanReceiver().onReceive(app, new Intent(NotificationCleanReceiver.ACTION_CLEAN_NOTIFICATION));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("com.example.game", am.getBackgroundPackage());
		n = shadowOf(service).getLastForegroundNotification();
		shown = (TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_memory);
		assertEquals("1536M/2048M", shown.getText().toString());
		assertEquals(app.getString(R.string.widget_clean_toast_clean_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void connectivityChangeUploadsTheSoftwareThenTellsTheListenersAndRestartsTheServices() {
		final List<Intent> heard = new ArrayList<Intent>();
		ConnectivityChangeReceiver.addConnectivityChangeListener(new ConnectivityChangeReceiver.OnConnectivityChangeListener() {
			@Override
			public boolean onConnectivityChanged(Context context, Intent intent) {
				heard.add(intent);
				return true;
			}
		});
		final List<String> up = new ArrayList<String>();
		OnNetWorkChangeReceiver.addNetWorkListenner(new OnNetWorkChangeReceiver.NetWorkChangeListener() {
			@Override
			public void onNetWorkChange() {
				up.add("up");
			}
		});
		Intent change = new Intent(OnNetWorkChangeReceiver.CONNECTIVITY_CHANGE_ACTION);
		ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver();
		receiver.onReceive(app, change);
		new OnNetWorkChangeReceiver().onReceive(app, change);
		assertEquals(1, up.size());
		assertTrue(sentAction("com.pelmetia.txtw.action.UPLOAD_SOFTWARE"));
		assertTrue(heard.isEmpty());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, heard.size());
		List<String> started = new ArrayList<String>();
		Intent s;
		while ((s = shadowOf(app).getNextStartedService()) != null) {
			started.add(s.getComponent().getClassName());
		}
		assertTrue(started.toString(), started.contains(PushService.class.getName()));
		assertTrue(started.toString(), started.contains(TxtwService.class.getName()));
		// a listener that is finished is not told again
		receiver.onReceive(app, change);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, heard.size());
	}

	@Test
	public void screenChangeTellsItsListenersUntilTheyAreDone() {
		final List<String> actions = new ArrayList<String>();
		ScreenChangeReceiver.addListener(new ScreenChangeReceiver.OnScreenChangeListener() {
			@Override
			public boolean onChanged(Context context, Intent intent) {
				actions.add(intent.getAction());
				return Intent.ACTION_SCREEN_ON.equals(intent.getAction());
			}
		});
		new ScreenChangeReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		new ScreenChangeReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		new ScreenChangeReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals(2, actions.size());
	}

	@Test
	public void unlockBroadcastFreesTheStatusBarAndBringsBackTheRocket() {
		ChildConstantSharedPreference.setOneKeyCleanUp(app, true);
		OemConstantSharedPreference.setHaveDeskSate(app, 0);
		ScreenLockBaseActivity.isDisableStatusBar = true;
		new ScreenUnlockReceiver().onReceive(app, new Intent("com.pelmetia.txtw_lib.unluck"));
		assertFalse(ScreenLockBaseActivity.isDisableStatusBar);
		assertEquals(RocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void defaultSmsAppIsGivenBackToTheSystemMessages() {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		new DefaultSmsReceiver().onReceive(app, new Intent("com.melsarel.library.receiver.setDefaultSmsResult")
				.putExtra("setDefaultApplicationResult", 1));
		Intent asked = shadowOf(app).getNextStartedActivity();
		assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, asked.getAction());
		assertEquals("com.android.mms", asked.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
	}

	private boolean sentAction(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}
}
