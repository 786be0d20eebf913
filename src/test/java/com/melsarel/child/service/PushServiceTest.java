package com.melsarel.child.service;

import android.app.Application;
import android.os.Looper;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.rsautil.Coder;
import com.melsarel.child.control.SmsCommandControl;
import com.melsarel.child.control.WebDownloadControl;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushed and SMS commands: webWhite, a pushed lock and unlock, a foreign bind id, the upload-log SMS, the announcement SMS. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private Application app;

	@Before
	public void setUp() {
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 600 && !done.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void pushedWebWhiteStoresTheWhiteList() throws Exception {
		server.StandInServer.push(1001, "webWhite", null);
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		waitFor(() -> !SharedPreferenceUtil.getString(app, WebDownloadControl.KEY_WEB_WHITE_URLS, "").isEmpty());
		String urls = SharedPreferenceUtil.getString(app, WebDownloadControl.KEY_WEB_WHITE_URLS, "");
		service.destroy();
		assertTrue(urls, urls.contains("www.example-learning.com"));
		assertFalse(urls, urls.contains("www.example-games.com"));
	}

	@Test
	public void pushedLockThenUnlockLocksAndFreesTheScreen() throws Exception {
		assertTrue(afterPush("lock", true));
		assertFalse(afterPush("unlock", false));
	}

	/** Queues a command, lets the push engine fetch it, and returns the lock state once it is the awaited one. */
	private boolean afterPush(String type, boolean awaited) throws Exception {
		server.StandInServer.push(1001, type, null);
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		waitFor(() -> ChildConstantSharedPreference.getExecuteLock(app) == awaited);
		service.destroy();
		return ChildConstantSharedPreference.getExecuteLock(app);
	}

	@Test
	public void smsCommandForAnotherBindIdIsIgnored() {
		String sms = sms(2002, 0x01);
		String type = SmsCommandControl.checkSmsContent(app, sms, "20240506");
		assertNull(type);
		assertFalse(PushService.dispatch(app, type));
		assertTrue(ChildConstantSharedPreference.getOnekeyLockDatetime(app) == null
				|| ChildConstantSharedPreference.getOnekeyLockDatetime(app).isEmpty());
		// the same command for this device's bind id is a lock
		assertTrue("lock".equals(SmsCommandControl.checkSmsContent(app, sms(1001, 0x01), "20240506")));
	}

	@Test
	public void uploadLogSmsCommandUploadsTheLogOfItsDay() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.melsarel.base.utils.httputil.ConstantSharedPreference.setTokenStringValue(app, "token-1001");
		String day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
		java.io.FileWriter w = new java.io.FileWriter(new java.io.File(FileUtil.getRootFolder("melsarel/log"), "log_" + day + ".txt"));
		w.write("log line\n");
		w.close();
		int before = server.StandInServer.received("/upload").size();

		assertTrue(PushService.dispatch(app, SmsCommandControl.checkSmsContent(app, sms(1001, 0x2E), day)));
		for (int i = 0; i < 600 && server.StandInServer.received("/upload").size() == before; i++) {
			Thread.sleep(100);
		}
		assertEquals(before + 1, server.StandInServer.received("/upload").size());
		assertEquals("log_" + day + ".txt", server.Requests.last("/upload").get("file_name"));
	}

	@Test
	public void announcementSmsCommandPostsTheSchoolNotice() throws Exception {
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertTrue(PushService.dispatch(app, SmsCommandControl.checkSmsContent(app, sms(1001, 0x1A), "20240506")));
		waitFor(() -> shadowOf(nm).size() > 0);
		assertEquals("School is closed next week.", shadowOf(nm).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TEXT));
	}

	/** The 12-byte SMS command: bind id, mode, timeout (minutes), send time (s), checksum; Base64. */
	public static String sms(int bindId, int mode) {
		Calendar epoch = Calendar.getInstance();
		epoch.set(1970, 0, 1, 0, 0, 0);
		epoch.set(Calendar.MILLISECOND, 0);
		long sendTime = (System.currentTimeMillis() - epoch.getTimeInMillis()) / 1000 - 8 * 3600;
		int timeout = 30;
		int[] b = {bindId >>> 24 & 0xff, bindId >>> 16 & 0xff, bindId >>> 8 & 0xff, bindId & 0xff, mode,
				timeout >>> 8 & 0xff, timeout & 0xff, (int) (sendTime >>> 24 & 0xff), (int) (sendTime >>> 16 & 0xff),
				(int) (sendTime >>> 8 & 0xff), (int) (sendTime & 0xff), 0};
		int sum = 0;
		for (int i = 0; i < 11; i++) {
			sum += b[i];
		}
		b[11] = sum % 255;
		byte[] bytes = new byte[12];
		for (int i = 0; i < 12; i++) {
			bytes[i] = (byte) b[i];
		}
		return Coder.encryptBASE64(bytes);
	}
}
