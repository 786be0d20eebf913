package com.melsarel.child.activity;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melsarel.child.R;
import com.melsarel.child.control.LoginControl;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activation (always refused by the stand-in), its Wi-Fi prompt and the held-title exit password. */
@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest {

	private Application app;

	@Before
	public void setUp() {
		server.StandInServer.stop();
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		ChildConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setUserNeedActivate(app, true);
	}

	private ActivateActivity activate() {
		ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();
		activity.findViewById(R.id.btn_activate).performClick();
		return activity;
	}

	@Test
	public void refusalKeepsTheScreenAndAnUnboundDeviceMustLogInAgain() throws Exception {
		final ActivateActivity unbound = activate();
		ChildLoginActivityTest.waitFor(unbound::isFinishing);
		assertFalse(ChildConstantSharedPreference.getUserIsLogin(app));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.str_activate_fail_relogin)));

		new LoginControl().login(app, ChildLoginActivity.getUserEntity(app, "child01", "123456"));
		final ActivateActivity bound = activate();
		ChildLoginActivityTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("activation refused"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("activation refused"));
		assertFalse(bound.isFinishing());
		assertTrue(LibConstantSharedPreference.getUserNeedActivate(app));
		bound.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bound.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(bound.isFinishing());
	}

	@Test
	public void noServerOffersTheWifiSettings() throws Exception {
		server.StandInServer.stop();
		activate();
		ChildLoginActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_left).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(LibConstantSharedPreference.getUserNeedActivate(app));
	}

	@Test
	public void heldTipsAskTheExitPasswordAndOnlyTheRightOneOpensSettings() {
		ChildConstantSharedPreference.setChildPwd(app, "123456");
		ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();

		submitHeldPassword(activity, "000000");
		assertEquals(app.getString(R.string.str_password_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		submitHeldPassword(activity, "123456");
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	private static void submitHeldPassword(ActivateActivity activity, String password) {
		View tips = activity.findViewById(R.id.tv_ac_tips);
		tips.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tips.dispatchTouchEvent(MotionEvent.obtain(0, 10001, MotionEvent.ACTION_MOVE, 0, 0, 0));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
		dialog.findViewById(com.melsarel.library.R.id.btn_positive).performClick();
	}
}
