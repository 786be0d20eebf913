package com.pelmetia.txtw.launcher.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melsarel.message.R;
import com.melsarel.child.activity.ChildLoginActivity;
import com.melsarel.child.control.LoginControl;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user name other than the stored one makes the device check its bind again. */
@RunWith(RobolectricTestRunner.class)
public class ReloginReceiverTest {

	@Test
	public void anotherUserNameTakesOverTheServersBind() throws Exception {
		server.StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		ChildConstantSharedPreference.setChildUserName(app, "child01");
		// the device is bound to child02 on the server (as a login there does)
		new LoginControl().login(app, ChildLoginActivity.getUserEntity(app, "child02", "654321"));

		new ReloginReceiver().onReceive(app, new Intent("relogin").putExtra("username", "child02"));
		String done = app.getString(R.string.str_operate_success);
		for (int i = 0; i < 2400 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("child02", ChildConstantSharedPreference.getChildUserName(app));
		assertEquals(1002, LibConstantSharedPreference.getBindId(app));
		assertTrue(ChildConstantSharedPreference.getUserIsLogin(app));
	}
}
