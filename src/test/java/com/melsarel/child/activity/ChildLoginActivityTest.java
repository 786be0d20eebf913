package com.melsarel.child.activity;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melsarel.child.R;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.receiver.TxtwDeviceAdminReceiver;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The child login screen, behind the device-admin request. */
@RunWith(RobolectricTestRunner.class)
public class ChildLoginActivityTest {

	private Application app;

	@Before
	public void setUp() {
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void grantDeviceAdmin(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(new ComponentName(context, TxtwDeviceAdminReceiver.class));
	}

	static void type(ChildLoginActivity login, String user, String password) {
		((EditText) login.findViewById(com.melsarel.library.R.id.ed_username)).setText(user);
		((EditText) login.findViewById(com.melsarel.library.R.id.ed_pwd)).setText(password);
	}

	@Test
	public void typedLoginAsksForAdminFirstThenRefusesWrongAndAcceptsRightPassword() throws Exception {
		final ChildLoginActivity login = Robolectric.buildActivity(ChildLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());

		grantDeviceAdmin(app);
		type(login, "child01", "badpass");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> app.getString(R.string.str_password_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.str_password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ChildConstantSharedPreference.getUserIsLogin(app));

		type(login, "child01", "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertTrue(ChildConstantSharedPreference.getUserIsLogin(app));
		assertEquals(1001, LibConstantSharedPreference.getBindId(app));
		assertEquals("child01", ChildConstantSharedPreference.getChildUserName(app));
		assertEquals(ChildCommonUtil.getLauncherClassName(app),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void extrasLogInWithoutTyping() throws Exception {
		grantDeviceAdmin(app);
		Intent intent = new Intent(app, ChildLoginActivity.class).putExtra("username", "child02").putExtra("password", "654321");
		final ChildLoginActivity login = Robolectric.buildActivity(ChildLoginActivity.class, intent).setup().get();
		waitFor(login::isFinishing);
		assertEquals(1002, LibConstantSharedPreference.getBindId(app));
		assertTrue(ChildConstantSharedPreference.getUserIsLogin(app));
	}

	@Test
	public void enterDeskWithoutLoginSetsTheLoginFlag() {
		ChildLoginActivity login = Robolectric.buildActivity(ChildLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_goto_launcher).performClick();
		assertTrue(ChildConstantSharedPreference.getUserIsLogin(app));
		assertEquals(-1, LibConstantSharedPreference.getBindId(app));
		Intent desk = shadowOf(app).getNextStartedActivity();
		while (desk.getComponent() == null) {
			desk = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(ChildCommonUtil.getLauncherClassName(app), desk.getComponent().getClassName());
	}
}
