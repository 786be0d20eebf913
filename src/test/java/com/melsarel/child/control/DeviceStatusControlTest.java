package com.melsarel.child.control;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melsarel.child.receiver.ShutdownReceiver;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Status, boot and shutdown reports reach the server; the shutdown broadcast starts one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusControlTest {

	private Application app;

	@Before
	public void setUp() {
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);
		// the app's services build the strategy on the main thread before any report thread runs
		com.melsarel.child.strategy.NetStateStrategy.getInstance();
	}

	private List<Map<String, Object>> waitFor(String path, int count) throws Exception {
		List<Map<String, Object>> got = server.StandInServer.received(path);
		for (int i = 0; i < 600 && got.size() < count; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			got = server.StandInServer.received(path);
		}
		return got;
	}

	@Test
	public void bootThenShutdownAreReportedWithTheStatus() throws Exception {
		int statusBefore = server.StandInServer.received("/device/state/update2").size();
		int warningsBefore = server.StandInServer.received("/message/warning/add").size();
		ChildConstantSharedPreference.setDeviceStateUploadBoot(app, true);
		DeviceStatusControl.addReportStatusTask(app, DeviceStatusControl.DEVICE_STATUS_MODE_CHILD, "test", false);
		List<Map<String, Object>> status = waitFor("/device/state/update2", statusBefore + 1);
		assertEquals(statusBefore + 1, status.size());
		assertEquals(1001, ((Number) status.get(statusBefore).get("bind_id")).intValue());
		List<Map<String, Object>> warnings = waitFor("/message/warning/add", warningsBefore + 1);
		assertEquals(warningsBefore + 1, warnings.size());
		assertEquals(4, ((Number) warnings.get(warningsBefore).get("type")).intValue());

		ShutdownReceiver.addShutdownListener(DeviceStatusControl.listener);
		new ShutdownReceiver().onReceive(app, new Intent("android.intent.action.ACTION_SHUTDOWN"));
		ShutdownReceiver.removeShutdownListener(DeviceStatusControl.listener);
		warnings = waitFor("/message/warning/add", warningsBefore + 2);
		assertEquals(warningsBefore + 2, warnings.size());
		assertEquals(5, ((Number) warnings.get(warningsBefore + 1).get("type")).intValue());
		for (int i = 0; i < 600 && ChildConstantSharedPreference.getDeviceStateUploadShutdown(app); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(ChildConstantSharedPreference.getDeviceStateUploadShutdown(app));
	}

	@Test
	public void loggedOutDeviceReportsNothing() throws Exception {
		LibConstantSharedPreference.setUserIsLogin(app, false);
		int before = server.StandInServer.received("/device/state/update2").size();
		DeviceStatusControl.addReportStatusTask(app, DeviceStatusControl.DEVICE_STATUS_MODE_CHILD, "test", false);
		Thread.sleep(300);
		assertEquals(before, server.StandInServer.received("/device/state/update2").size());
	}
}
