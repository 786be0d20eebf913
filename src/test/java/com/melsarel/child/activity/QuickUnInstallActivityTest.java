package com.melsarel.child.activity;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.receiver.TxtwDeviceAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Turning off device admin opens the password-protected self-uninstall. */
@RunWith(RobolectricTestRunner.class)
public class QuickUnInstallActivityTest {

	private Application app;

	@Before
	public void setUp() {
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		ChildConstantSharedPreference.setChildUserName(app, "child01");
		ChildConstantSharedPreference.setChildPwd(app, "123456");
		ChildConstantSharedPreference.setRemindAlarmSwitch(app, true);
		ChildConstantSharedPreference.setBindPhone(app, "13800000001");
		ChildLoginActivityTest.grantDeviceAdmin(app);
	}

	private QuickUnInstallActivity adminDisabled() {
		new TxtwDeviceAdminReceiver().onDisabled(app, new Intent());
		Intent started = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(QuickUnInstallActivity.class, started).setup().get();
	}

	private static void submit(QuickUnInstallActivity activity, String password) {
		((EditText) activity.findViewById(R.id.unlock_pwd)).setText(password);
		activity.findViewById(R.id.unlock_button).performClick();
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneTellsTheParentAndUninstalls() throws Exception {
		QuickUnInstallActivity activity = adminDisabled();
		submit(activity, "000000");
		assertEquals(app.getString(R.string.str_input_pwd_countdown, "70"), ShadowToast.getTextOfLatestToast());
		assertTrue(isAdminActive(app));

		submit(activity, "123456");
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.lanveno.lwgj.child", uninstall.getDataString());
		assertFalse(isAdminActive(app));
		ChildLoginActivityTest.waitFor(() -> !server.StandInServer.received("/sms/parent/send").isEmpty());
		List<Map<String, Object>> sms = server.StandInServer.received("/sms/parent/send");
		assertEquals("13800000001", sms.get(0).get("to"));
	}

	@Test
	public void screenClosesSeventySecondsAfterTheFirstWrongPassword() {
		QuickUnInstallActivity activity = adminDisabled();
		submit(activity, "000000");
		shadowOf(Looper.getMainLooper()).idleFor(69, TimeUnit.SECONDS);
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertTrue(activity.isFinishing());
	}

	private static boolean isAdminActive(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return dpm.isAdminActive(new ComponentName(context, TxtwDeviceAdminReceiver.class));
	}
}
