package com.lanveno.study.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.dao.GradeDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static com.lanveno.study.StudyTestSupport.signIn;
import static com.lanveno.study.StudyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SynchronizationTeachFirstInTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void studyMenuLeadsToGradeChoiceAndChosenGradeOpensResources() throws Exception {
		signIn(app, true);
		// as the study page's "synchronized teaching" row starts it
		final SynchronizationTeachFirstIn a = Robolectric.buildActivity(SynchronizationTeachFirstIn.class).setup().get();
		// the content's own views, not a title-bar copy
		final android.view.View content = a.findViewById(android.R.id.content);
		final TextView grade = (TextView) content.findViewById(R.id.currGrade);
		waitFor(() -> "七年级".equals(grade.getText().toString()));
		assertEquals(14, new GradeDao(a).getGrade(new String[] { "LOW" }).size()
				+ new GradeDao(a).getGrade(new String[] { "MID" }).size() + new GradeDao(a).getGrade(new String[] { "HEI" }).size());

		assertEquals(a.getString(R.string.btn_next), ((TextView) content.findViewById(R.id.btnAdd)).getText().toString());
		content.findViewById(R.id.btnAdd).performClick();
		assertEquals("八年级", grade.getText().toString());
		grade.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		assertEquals("八年级", grade.getText().toString());

		content.findViewById(R.id.btnUse).performClick();
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MyEducationalResource.class.getName(), next.getComponent().getClassName());
		assertEquals(8, next.getIntExtra("gradeId", -1));
		assertEquals("八年级", next.getStringExtra("gradeName"));
	}

	@Test
	public void lastGradeOffersNoNext() throws Exception {
		signIn(app, true);
		org.robolectric.android.controller.ActivityController<SynchronizationTeachFirstIn> c = Robolectric.buildActivity(SynchronizationTeachFirstIn.class);
		c.get().gradeIndex = 11; // the last of the twelve grades shown
		final SynchronizationTeachFirstIn a = c.setup().get();
		final android.view.View content = a.findViewById(android.R.id.content);
		final TextView grade = (TextView) content.findViewById(R.id.currGrade);
		waitFor(() -> "高三".equals(grade.getText().toString()));
		assertEquals(android.view.View.INVISIBLE, content.findViewById(R.id.btnAdd).getVisibility());
	}
}
