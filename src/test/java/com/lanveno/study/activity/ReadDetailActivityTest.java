package com.lanveno.study.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.dao.BookmarkDatabaseDao;
import com.lanveno.study.entity.BookmarkInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadDetailActivityTest {

	private File book;

	/** A small local book: contents, one unit with a question file and a text page (GBK). */
	static File makeBook(File root) throws Exception {
		File book = new File(root, "Maths7");
		write(new File(book, "index.xml"), "<?xml version=\"1.0\" encoding=\"GBK\"?>"
				+ "<book name=\"Maths7\"><contents name=\"第一单元\" level=\"1\" path=\"u1/index.xml\"/></book>");
		write(new File(book, "u1/index.xml"), "<?xml version=\"1.0\" encoding=\"GBK\"?>"
				+ "<unit name=\"第一单元\"><item name=\"练习\" type=\"question\" path=\"q/index.xml\"/>"
				+ "<item name=\"课文\" type=\"text\" path=\"text.htm\"/></unit>");
		write(new File(book, "u1/q/index.xml"), "<?xml version=\"1.0\" encoding=\"GBK\"?>"
				+ "<paper><group><q type=\"1\"><content>1+1=?</content><answer>2</answer><description>加法</description></q>"
				+ "<q type=\"3\"><content>2&gt;1</content><answer>true</answer></q></group></paper>");
		write(new File(book, "u1/text.htm"), "<p>课文内容</p>");
		return book;
	}

	static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("GBK"));
		out.close();
	}

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		book = makeBook(app.getFilesDir());
	}

	private ActivityController<ReadDetailActivity> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadDetailActivity.class);
		intent.putExtra("localZipPath", book.getAbsolutePath());
		ActivityController<ReadDetailActivity> c = Robolectric.buildActivity(ReadDetailActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return c;
	}

	@Test
	public void localBookShowsQuestionsWithAnswers() {
		ReadDetailActivity a = open().get();
		TextView content = (TextView) a.findViewById(R.id.tv_read_detail_content);
		assertTrue(content.getText().toString().contains("1+1=?"));
		assertEquals("1/2", ((TextView) a.findViewById(R.id.tv_curr_question)).getText().toString());
		a.findViewById(R.id.btn_show_answer).performClick();
		assertEquals("2", ((TextView) a.findViewById(R.id.tv_answer)).getText().toString().trim());
		a.findViewById(R.id.btn_next_question).performClick();
		assertEquals("正确", ((TextView) a.findViewById(R.id.tv_answer)).getText().toString().trim());
	}

	@Test
	public void starAddsBookmarkThatContentsScreenLists() {
		ReadDetailActivity a = open().get();
		a.findViewById(R.id.iv_collection_star).performClick();
		List<BookmarkInfoEntity> marks = new BookmarkDatabaseDao(a).getBookmark(new String[] { "Maths7" });
		assertEquals(1, marks.size());
		assertEquals("第一单元", marks.get(0).getTitle());

		a.findViewById(R.id.btn_left_margin).performClick();
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		ContentsAndBookmarkActivity contents = Robolectric.buildActivity(ContentsAndBookmarkActivity.class, next).setup().get();
		contents.findViewById(R.id.tv_bookmark).performClick();
		android.widget.ListView list = (android.widget.ListView) contents.findViewById(R.id.lv_bookmark);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(ContentsAndBookmarkActivity.RESULT_BOOKMARK, Shadows.shadowOf(contents).getResultCode());
		assertEquals("u1/index.xml", Shadows.shadowOf(contents).getResultIntent().getStringExtra("path"));
	}

	@Test
	public void pageLeftIsWhereTheBookOpensNextTime() {
		ActivityController<ReadDetailActivity> first = open();
		List<android.view.View> menus = org.robolectric.util.ReflectionHelpers.getField(first.get(), "menus");
		menus.get(1).performClick();
		ShadowLooper.idleMainLooper();
		TextView content = (TextView) first.get().findViewById(R.id.tv_read_detail_content);
		assertTrue(content.getText().toString().contains("课文内容"));
		first.pause().stop().destroy();

		ReadDetailActivity again = open().get();
		content = (TextView) again.findViewById(R.id.tv_read_detail_content);
		assertTrue(content.getText().toString(), content.getText().toString().contains("课文内容"));
	}
}
