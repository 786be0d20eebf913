package com.melsarel.child.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a custom machine to an account, and ordering a package by SMS. */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

	private Application app;

	@Before
	public void setUp() {
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void bindStoresTheBindIdAndUser() throws Exception {
		BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
		((EditText) bind.findViewById(R.id.edit_username)).setText("child02");
		((EditText) bind.findViewById(R.id.edit_password)).setText("654321");
		bind.findViewById(R.id.btn_activit).performClick();
		ChildLoginActivityTest.waitFor(() -> LibConstantSharedPreference.getBindId(app) == 1002);

		assertEquals(1002, LibConstantSharedPreference.getBindId(app));
		assertEquals("child02", ChildConstantSharedPreference.getChildUserName(app));
		assertEquals("654321", ChildConstantSharedPreference.getChildPwd(app));
		assertTrue(ChildConstantSharedPreference.getUserIsLogin(app));
	}

	@Test
	public void orderOpensTheSmsComposerWithDg() {
		BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
		bind.findViewById(R.id.tv_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_left).performClick();

		Intent sms = shadowOf(bind).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + app.getString(R.string.str_dg_phone_num), sms.getDataString());
		assertEquals("dg", sms.getStringExtra("sms_body"));
	}
}
