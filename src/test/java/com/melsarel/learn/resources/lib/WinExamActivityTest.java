package com.melsarel.learn.resources.lib;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.melsarel.learn.resources.lib.entity.BookEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.lanveno.study.StudyTestSupport.signIn;
import static com.lanveno.study.StudyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WinExamActivityTest {

	@Test
	public void juniorSubjectOpensItsExamPapers() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, true);
		WinExamActivity exam = Robolectric.buildActivity(WinExamActivity.class).setup().get();
		GridView junior = (GridView) exam.findViewById(R.id.gv_exam_junior);
		waitFor(() -> junior.getAdapter() != null && junior.getAdapter().getCount() == 2);
		junior.performItemClick(null, 1, 1); // 数学
		Intent papers = Shadows.shadowOf(exam).getNextStartedActivity();
		assertEquals(WinExamBookListActivity.class.getName(), papers.getComponent().getClassName());
		assertEquals(1, papers.getIntExtra("examType", -1));

		WinExamBookListActivity list = Robolectric.buildActivity(WinExamBookListActivity.class, papers).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_bookstore);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("中考数学模拟试卷一", ((BookEntity) rows.getAdapter().getItem(0)).getName());
		java.util.List<java.util.Map<String, Object>> sent = server.StandInServer.received("/resource/bookstore/list");
		assertEquals(2L, ((Number) sent.get(sent.size() - 1).get("subject_id")).longValue());
	}
}
