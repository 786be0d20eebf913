package com.melsarel.child.util;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melsarel.library.R;
import com.melsarel.library.activity.PaymentOrderActivity;
import com.melsarel.library.util.FareSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going to the desk that fits the desk state; the fare reminder of an unpaid, expired fee. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndFareTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setUserIsLogin(app, true);
	}

	@Test
	public void goingToTheDeskOpensTheLauncherOfTheDeskState() {
		OemConstantSharedPreference.setHaveDeskSate(app, 0);
		ChildCommonUtil.childGoToDesk(app);
		assertEquals("com.lanveno.lwgj.child.NoLauncher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		OemConstantSharedPreference.setHaveDeskSate(app, 1);
		ChildCommonUtil.childGoToDesk(app);
		assertEquals("com.lanveno.lwgj.child.Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		LibConstantSharedPreference.setUserIsLogin(app, false);
		ChildCommonUtil.childGoToDesk(app);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void expiredUnpaidFeeShowsTheReminderThatLeadsToTheOrder() {
		FareSharedPreference.setFeeType(app, 0);
		FareSharedPreference.setFareExpireDate(app, "2001-01-01");
		new ChildCommonUtil().showFareRemindDialog(app);
		assertNull(ShadowDialog.getLatestDialog());

		FareSharedPreference.setFeeType(app, 1);
		ChildConstantSharedPreference.setChildUserName(app, "pupil");
		new ChildCommonUtil().showFareRemindDialog(app);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(com.melsarel.child.R.string.str_pay_remind),
				((TextView) dialog.findViewById(R.id.txt_dialog_confirm_message)).getText().toString());

		dialog.findViewById(R.id.btn_dialog_confirm_left).performClick();
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals(PaymentOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("pupil", order.getStringExtra("realUserName"));
		assertFalse(dialog.isShowing());
	}
}
