package com.lanveno.study.activity;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.utils.StudySystemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static com.lanveno.study.StudyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookCityTest {

	private BookCity city;
	private ListView books;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server.StandInServer.start();
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // as the system keeps it
		Intent resources = new Intent(app, MyEducationalResource.class).putExtra("gradeId", 7).putExtra("gradeName", "七年级");
		MyEducationalResource hub = Robolectric.buildActivity(MyEducationalResource.class, resources).setup().get();
		hub.findViewById(R.id.iv_book_city).performClick();
		city = Robolectric.buildActivity(BookCity.class, Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
		books = (ListView) city.findViewById(R.id.lt_book_city_book_list);
		waitFor(() -> rows() == 3);
	}

	private int rows() {
		return books.getAdapter() == null ? 0 : books.getAdapter().getCount() - books.getFooterViewsCount();
	}

	private String name(int position) {
		View row = books.getAdapter().getView(position, null, books);
		return ((TextView) row.findViewById(R.id.tv_book_city_book_name)).getText().toString();
	}

	private void choose(String field, int position) {
		ListView list = ReflectionHelpers.getField(city, field);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void gradeBooksNarrowBySubjectThenVersion() throws Exception {
		Map<String, Object> asked = server.Requests.last("/resource/book/list");
		assertEquals(7L, ((Number) asked.get("grade_id")).longValue());
		waitFor(() -> ((ListView) ReflectionHelpers.getField(city, "mSubjectList")).getAdapter().getCount() == 3);
		choose("mSubjectList", 2); // all, 语文, 数学
		waitFor(() -> rows() == 2);
		assertTrue(name(0).contains("数学"));
		waitFor(() -> ((ListView) ReflectionHelpers.getField(city, "mVersionList")).getAdapter().getCount() == 3);
		choose("mVersionList", 2); // all, 人教版, 北师大版
		waitFor(() -> rows() == 1);
		assertEquals("七年级数学上册(北师大版)", name(0));
	}

	@Test
	public void bookDownloadedFromItsRowOpensWithItsContents() throws Exception {
		View row = books.getAdapter().getView(0, null, books);
		assertEquals("七年级数学上册", name(0));
		row.findViewById(R.id.bt_book_city_download).performClick();
		waitFor(() -> Integer.valueOf(1).equals(StudySystemInfo.mBookState.get(101)));

		books.getAdapter().getView(0, null, books).findViewById(R.id.bt_book_city_download).performClick();
		waitFor(() -> Shadows.shadowOf(city).peekNextStartedActivity() != null);
		Intent open = Shadows.shadowOf(city).getNextStartedActivity();
		ReadDetailActivity reader = Robolectric.buildActivity(ReadDetailActivity.class, open).setup().get();
		waitFor(() -> ((TextView) reader.findViewById(R.id.tv_read_detail_content)).getText().toString().contains("1+(-1)=?"));
		assertEquals(5, new BookInfoDao(city).getBookById(101).getDownloadState());
	}

	@Test
	public void bookNotDownloadedIsPreviewedOnlineAndDownloadedFromTheReader() throws Exception {
		View row = books.getAdapter().getView(0, null, books);
		books.performItemClick(row, 0, 0);
		ReadDetailActivity reader = Robolectric.buildActivity(ReadDetailActivity.class,
				Shadows.shadowOf(city).getNextStartedActivity()).setup().get();
		TextView content = (TextView) reader.findViewById(R.id.tv_read_detail_content);
		waitFor(() -> content.getText().toString().contains("1+(-1)=?"));
		assertEquals("/book/101/u1/q/index.xml", server.StandInServer.received("/resource/preview/get").get(2).get("path"));

		reader.findViewById(R.id.iv_collection_star).performClick();
		waitFor(() -> Integer.valueOf(5).equals(StudySystemInfo.mBookState.get(101)));
		assertTrue(new java.io.File(new BookInfoDao(city).getBookById(101).getFilePath(), "u1/index.xml").exists());
	}

	@Test
	public void bookWhoseDownloadFailsIsLeftNotDownloaded() throws Exception {
		server.StandInServer.stop();
		books.getAdapter().getView(0, null, books).findViewById(R.id.bt_book_city_download).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(city.getString(R.string.error_host), ShadowToast.getTextOfLatestToast());
		assertEquals(Integer.valueOf(0), StudySystemInfo.mBookState.get(101));
		assertEquals(null, new BookInfoDao(city).getBookById(101));
	}

	@Test
	public void searchFindsBooksByKeywordAndRefusesAnEmptyOne() throws Exception {
		city.findViewById(R.id.iv_book_city_title_selector).performClick();
		BookSearchActivity search = Robolectric.buildActivity(BookSearchActivity.class,
				Shadows.shadowOf(city).getNextStartedActivity()).setup().get();
		search.findViewById(R.id.iv_book_city_title_selector).performClick();
		assertEquals(search.getString(R.string.input_keyword), ShadowToast.getTextOfLatestToast());

		((TextView) search.findViewById(R.id.et_search)).setText("语文");
		search.findViewById(R.id.iv_book_city_title_selector).performClick();
		ListView found = (ListView) search.findViewById(R.id.lv_book_search);
		waitFor(() -> found.getAdapter().getCount() == 1);
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("七年级语文上册", ((TextView) row.findViewById(R.id.tv_book_city_book_name)).getText().toString());
		List<Map<String, Object>> asked = server.StandInServer.received("/resource/book/list");
		assertEquals("语文", asked.get(asked.size() - 1).get("keyword"));
	}
}
