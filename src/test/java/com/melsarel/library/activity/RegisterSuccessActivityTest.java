package com.melsarel.library.activity;

import android.content.Intent;
import android.widget.TextView;

import com.melsarel.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterSuccessActivityTest {

	private static RegisterSuccessActivity start(String user, String password, String buttonText) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSuccessActivity.class)
				.putExtra(RegisterSuccessActivity.KEY_USERNAME, user).putExtra(RegisterSuccessActivity.KEY_PASSWORD, password)
				.putExtra(RegisterSuccessActivity.KEY_BUTTON_TEXT, buttonText);
		return Robolectric.buildActivity(RegisterSuccessActivity.class, intent).setup().get();
	}

	@Test
	public void newAccountIsShownAndHandedToTheChildLogin() {
		RegisterSuccessActivity done = start("child01", "123456", "Log in now");
		assertEquals("child01", ((TextView) done.findViewById(R.id.tv_account)).getText().toString());
		assertEquals("123456", ((TextView) done.findViewById(R.id.tv_password)).getText().toString());
		assertEquals("Log in now", ((TextView) done.findViewById(R.id.btn_experience)).getText().toString());

		done.findViewById(R.id.btn_experience).performClick();
		Intent login = shadowOf(done).getNextStartedActivity();
		assertEquals("com.melsarel.child.activity.ChildLoginActivity", login.getComponent().getClassName());
		assertEquals("child01", login.getStringExtra(RegisterSuccessActivity.KEY_USERNAME));
		assertEquals("123456", login.getStringExtra(RegisterSuccessActivity.KEY_PASSWORD));
		assertTrue(done.isFinishing());
	}

	@Test
	public void missingPasswordIsReportedAndNothingShown() {
		RegisterSuccessActivity done = start("child01", null, null);
		// no button text from this caller: the layout's own word stays
		assertEquals(done.getString(R.string.str_experience_right_now), ((TextView) done.findViewById(R.id.btn_experience)).getText().toString());
		assertEquals(done.getString(R.string.str_operate_fail), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) done.findViewById(R.id.tv_account)).getText().toString());
		assertNull(shadowOf(done).getNextStartedActivity());
	}
}
