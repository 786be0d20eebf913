package com.melsarel.child.control;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.child.dao.ScreenLockShowAppDao;
import com.melsarel.child.factory.LocationAmapFenceFactory;
import com.melsarel.child.factory.PhoneInfoFactory;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that sync with the parents' server (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncControlTest {

	private Application app;

	@Before
	public void setUp() {
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);
	}

	@Test
	public void lockScreenAppListAndWhitelistAreStoredAndChecked() throws Exception {
		new ScreenLockShowAppControl().syncScreenLockShowApp(app);
		assertFalse(new ScreenLockShowAppDao(app).getAll().isEmpty());
		assertTrue(new ScreenLockShowAppControl().isScreenLockAllowOpen(app, "com.android.calculator2"));

		Map<String, Object> r = new ScreenLockWhiteListControl().updateWihteList(app);
		assertEquals(Boolean.TRUE, r.get(ScreenLockWhiteListControl.SYNCH_SUCCESS));
		assertTrue(new ScreenLockWhiteListControl().queryTopActivityIsWhite("com.android.deskclock", app));
		assertFalse(new ScreenLockWhiteListControl().queryTopActivityIsWhite("com.example.game", app));
	}

	@Test
	public void holidayNoticeIsShownOnceThenNoneIsNew() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(new HolidayNotifyControl().getHolidayNotify(app));
		assertEquals(1, shadowOf(nm).size());
		assertNull(new HolidayNotifyControl().getHolidayNotify(app));
	}

	@Test
	public void schoolSoftWhiteListMatchesByKeyword() {
		new SchoolSoftWhiteControl().getSchoolSoftWhite(app);
		com.melsarel.child.util.ChildSystemInfo.schoolSoftWhite = null;
		assertTrue(new SchoolSoftWhiteControl().isSchoolSoftWhite(app, "My calculator"));
		assertFalse(new SchoolSoftWhiteControl().isSchoolSoftWhite(app, "Racing game"));
	}

	@Test
	public void logOfTheAskedDayIsUploadedAndAMissingDayIsNot() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.melsarel.base.utils.httputil.ConstantSharedPreference.setTokenStringValue(app, "token-1001");
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		File folder = FileUtil.getRootFolder("melsarel/log");
		File log = new File(folder, "log_" + day.replace("-", "") + ".txt");
		FileWriter w = new FileWriter(log, true);
		w.write("a log line\n");
		w.close();

		Map<String, Object> r = new UploadLogControl().handleMessage(app, day);
		assertEquals(0, r.get("ret"));
		// the file arrived: the stand-in serves it back at the url it answered
		java.io.InputStream in = new java.net.URL("http://" + app.getString(com.melsarel.child.R.string.str_file_service_ip) + ":"
				+ app.getString(com.melsarel.child.R.string.str_file_service_port) + r.get("url")).openStream();
		assertTrue(new String(in.readAllBytes(), "UTF-8").contains("a log line"));
		in.close();
		assertNull(new UploadLogControl().handleMessage(app, "2001-01-01"));
	}

	@Test
	public void fenceSettingsAreRead() {
		Map<String, Object> r = new LocationAmapFenceFactory().getLocationFance(app);
		assertEquals(0, Integer.parseInt(r.get("ret").toString()));
		assertNotNull(r.get("entity"));
		List<Map<String, Object>> sent = server.StandInServer.received("/device/setting/rail/get");
		assertEquals(1001, ((Number) sent.get(sent.size() - 1).get("bind_id")).intValue());
	}

	@Test
	public void softwareManagementAsksTheServerWhetherAnAppIsBlack() {
		Map<String, Object> r = new SoftwareManageSysnch(app).applicationIsBlack("com.example.mathgame");
		assertEquals(0, Integer.parseInt(r.get("ret").toString()));
		List<Map<String, Object>> sent = server.StandInServer.received("/soft/lib/queryapk");
		assertEquals("com.example.mathgame", sent.get(sent.size() - 1).get("package_name"));
	}

	@Test
	public void phoneInfoIsUploadedWithTheNewSimAndTheBlackListRead() {
		Map<String, Object> r = new PhoneInfoFactory().uploadPhoneInfo(app, "460001234567890");
		assertEquals(0, Integer.parseInt(r.get("ret").toString()));
		// the model under test is not black; a model the server lists is
		assertEquals(0, r.get("black"));
		Map<String, Object> sent = last("/device/info/upload");
		assertEquals(1001, ((Number) sent.get("bind_id")).intValue());
		assertEquals("460001234567890", sent.get("sim_id1"));
		assertEquals("Android", sent.get("os_name"));
		assertEquals(1, new PhoneInfoFactory().getPhoneBlack(app, "ZTE B880").get("black"));
		assertEquals("ZTE B880", last("/device/info/getphoneblacklist").get("device_model"));
	}

	private static Map<String, Object> last(String path) {
		List<Map<String, Object>> sent = server.StandInServer.received(path);
		return sent.get(sent.size() - 1);
	}
}
