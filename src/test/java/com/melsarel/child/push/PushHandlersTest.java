package com.melsarel.child.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.child.control.WebDownloadControl;
import com.melsarel.child.service.PushService;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushed commands run their handlers against the server (webWhite is in PushServiceTest). */
@RunWith(RobolectricTestRunner.class)
public class PushHandlersTest {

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
	public void webCategoryAndKeywordCommandsStoreTheLists() throws Exception {
		assertTrue(PushService.dispatch(app, "urlSet"));
		assertTrue(PushService.dispatch(app, "webKeyword"));
		// the server's category list equals the default one, so only its request shows that it was fetched
		waitFor(() -> !server.StandInServer.received("/url/rule/grade/get").isEmpty()
				&& !SharedPreferenceUtil.getString(app, WebDownloadControl.KEY_WEB_KEYWORDS, "").isEmpty());
		assertEquals("1,2,4,5", ChildConstantSharedPreference.getChildWebTypeLimit(app));
		String keywords = SharedPreferenceUtil.getString(app, WebDownloadControl.KEY_WEB_KEYWORDS, "");
		assertTrue(keywords, keywords.contains("gamble"));
	}

	@Test
	public void upgradeCommandsDownloadTheNewApkToInstallAndPutTheNewLibraryInPlace() throws Exception {
		byte[] apk = new byte[20000];
		byte[] so = new byte[40 * 1024];
		new Random(1).nextBytes(apk);
		new Random(2).nextBytes(so);
		Map<String, Object> version = new HashMap<String, Object>();
		version.put("version_code", 9999);
		version.put("version_name", "9.9");
		version.put("url", server.Replies.file("child.apk", apk));
		version.put("md5", md5(apk));
		server.Replies.set("/version/upgrade/check", version);
		Map<String, Object> library = new HashMap<String, Object>();
		library.put("update_path", "http://127.0.0.1:" + server.StandInServer.DEFAULT_PORT + server.Replies.file("libmsgpush.so", so));
		library.put("upgrade_flag", 1);
		library.put("md5", md5(so));
		server.Replies.set("/system/upgradeso", library);

		assertTrue(PushService.dispatch(app, "versionUpgrade"));
		assertTrue(PushService.dispatch(app, "versionUpgradeSo"));
		File placed = new File(app.getDir("libs", 0), "libmsgpush.so");
		Intent install = null;
		for (int i = 0; i < 600 && (install == null || placed.length() < so.length); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			install = install != null ? install : shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
		assertArrayEquals(so, Files.readAllBytes(placed.toPath()));
	}

	private static String md5(byte[] bytes) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}
}
