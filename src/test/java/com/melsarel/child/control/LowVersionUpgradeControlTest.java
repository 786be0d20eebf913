package com.melsarel.child.control;

import android.app.Application;
import android.os.Looper;

import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An upgrade from the old version is detected by its database and the bind is taken over. */
@RunWith(RobolectricTestRunner.class)
public class LowVersionUpgradeControlTest {

	@Test
	public void oldVersionDataOfABoundDeviceIsMigrated() throws Exception {
		server.StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// the device was bound to child01 by the old version
		UserEntity user = new UserEntity();
		user.setUserName("child01");
		user.setPassword("123456");
		user.setMode(0);
		user.setType("TYLW");
		user.setAgeGroup(1);
		assertEquals(0, Integer.parseInt(new LoginControl().login(app, user).get("ret").toString()));
		LibConstantSharedPreference.setUserIsLogin(app, false);
		LibConstantSharedPreference.setBindId(app, -1);
		File oldDb = app.getDatabasePath("tylwUD");
		oldDb.getParentFile().mkdirs();
		assertTrue(oldDb.createNewFile());

		LowVersionUpgradeControl control = new LowVersionUpgradeControl();
		assertTrue(control.isLowVersionUpgrade(app));
		control.upgradeCheckBind(app);
		for (int i = 0; i < 600 && !ChildConstantSharedPreference.getLowVersionUpgradeCheck(app); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(ChildConstantSharedPreference.getUserIsLogin(app));
		assertEquals(1001, LibConstantSharedPreference.getBindId(app));
		assertFalse(oldDb.exists());
		assertFalse(control.isLowVersionUpgrade(app));
	}
}
