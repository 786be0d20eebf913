package com.lanveno.study.activity;

import android.content.Intent;

import com.lanveno.lwgj.child.LsswNoLauncherManageActivity;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.pelmetia.txtw.launcher.fragment.UserStudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.lanveno.study.StudyTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The study tab's "synchronized teaching" row, with the fee paid, reaches the grade choice. */
@RunWith(RobolectricTestRunner.class)
public class StudyEntryTest {

	@Test
	public void syncTeachRowOpensGradeChoiceWhenTheFeeIsPaid() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		signIn(app, true);
		OemConstantSharedPreference.setBibleStudySate(app, 1);
		OemConstantSharedPreference.setLoadOemDetailComplete(app, true);
		LsswNoLauncherManageActivity act = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		UserStudyFragment study = null;
		for (android.support.v4.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
			if (f instanceof UserStudyFragment) {
				study = (UserStudyFragment) f;
			}
		}
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		study.onItemClick(null, 1);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SynchronizationTeachFirstIn.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(SynchronizationTeachFirstIn.class, next).setup();
		assertEquals(null, shadowOf(app).getNextStartedActivity()); // signed in and bound: no gate page
	}
}
