package com.lanveno.study;

import android.content.Context;

import com.melsarel.child.control.LoginControl;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.control.LibLoginControl;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Signs the device in through the stand-in server as the app does, and waits for background work. */
public class StudyTestSupport {

	/** Logs in as child01, stores the account as the bind check does, and fetches the fee state. */
	public static void signIn(Context context, boolean paid) {
		server.StandInServer.start();
		server.FarePaid.set("child01", paid);
		UserEntity user = new UserEntity();
		user.setUserName("child01");
		user.setPassword("123456");
		user.setType("TYLW");
		user.setAgeGroup(1);
		LoginControl login = new LoginControl();
		login.login(context, user);
		login.onCheckBindComplete(context, new LibLoginControl().connectAndBindCheck(context, "TYLW"));
		new FareCheckControl().syncFareExpireDate(null, context, false, "child01", false, 2);
	}

	/** Runs the main looper until condition holds (at most 60 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}
}
