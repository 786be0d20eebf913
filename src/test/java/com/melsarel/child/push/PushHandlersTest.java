package com.melsarel.child.push;

import android.app.Application;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A29-A33: pushed commands run their handlers against the server (webWhite is in PushServiceTest). */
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

	private void waitFor(String path) throws Exception {
		for (int i = 0; i < 100 && server.StandInServer.received(path).isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void webCategoryAndKeywordCommandsStoreTheLists() throws Exception {
		assertTrue(PushService.dispatch(app, "urlSet"));
		assertTrue(PushService.dispatch(app, "webKeyword"));
		waitFor("/url/rule/grade/get");
		waitFor("/url/rule/keyword/query");
		assertEquals("1,2,4,5", ChildConstantSharedPreference.getChildWebTypeLimit(app));
		String keywords = SharedPreferenceUtil.getString(app, WebDownloadControl.KEY_WEB_KEYWORDS, "");
		assertTrue(keywords, keywords.contains("gamble"));
	}

	@Test
	public void upgradeCommandsAskTheServerAndChangeNothingWithoutANewVersion() throws Exception {
		assertTrue(PushService.dispatch(app, "versionUpgrade"));
		assertTrue(PushService.dispatch(app, "versionUpgradeSo"));
		waitFor("/version/upgrade/check");
		waitFor("/system/upgradeso");
		assertFalse(server.StandInServer.received("/version/upgrade/check").isEmpty());
		assertFalse(server.StandInServer.received("/system/upgradeso").isEmpty());
		assertFalse(new java.io.File(app.getDir("libs", 0), "libmsgpush.so").exists());
	}
}
