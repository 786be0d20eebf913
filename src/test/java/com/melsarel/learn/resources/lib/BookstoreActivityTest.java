package com.melsarel.learn.resources.lib;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.dao.BookmarkDao;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookstoreActivityTest {

	@Test
	public void itemDownloadedFromItsRowOpensInTheReaderAndTakesABookmark() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, true);
		LearnMainActivity hub = Robolectric.buildActivity(LearnMainActivity.class).setup().get();
		hub.findViewById(R.id.tv_learn_bookstore).performClick();
		BookstoreActivity store = Robolectric.buildActivity(BookstoreActivity.class,
				Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) store.findViewById(R.id.lv_bookstore);
		waitFor(() -> rows.getAdapter().getCount() == 2);

		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_download).performClick();
		waitFor(() -> {
			BookEntity b = new BookDao(store).getBookEntityByServiceId(301);
			return b != null && b.getLocalZipPath() != null;
		});
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_open).getVisibility());
		row.findViewById(R.id.tv_open).performClick();

		Intent read = Shadows.shadowOf(store).getNextStartedActivity();
		BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, read).setup().get();
		waitFor(() -> {
			TextView page = (TextView) reader.findViewById(R.id.tv_book_content);
			return page != null && page.getText().toString().contains("2+3=?");
		});
		reader.findViewById(R.id.img_bookmark).performClick();
		int bookId = new BookDao(store).getBookEntityByServiceId(301).getId();
		assertEquals(1, new BookmarkDao(store).getBookmarkEntitiesByBookId(bookId).size());
		assertTrue(new BookDao(store).getBookEntityByServiceId(301).getLocalPath() != null);
	}
}
