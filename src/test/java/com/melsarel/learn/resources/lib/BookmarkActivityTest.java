package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melsarel.learn.resources.lib.dao.BookmarkDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.views.BookListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.lanveno.study.StudyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

	private static void operate(ListView list, int position, int operation) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		ListView operations = ((BookListDialog) ShadowDialog.getLatestDialog()).getListView();
		operations.performItemClick(null, operation, operation); // 0 view, 1 delete, 2 delete all
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_book_dialog_confirm_left).performClick();
	}

	@Test
	public void bookmarksAreListedDeletedOneByOneAndAllAtOnce() throws Exception {
		BookmarkDao dao = new BookmarkDao(RuntimeEnvironment.getApplication());
		for (String unit : new String[] { "第一节", "第二节", "第三节" }) {
			BookmarkEntity bookmark = new BookmarkEntity();
			bookmark.setBookId(7);
			bookmark.setOutline("第一章");
			bookmark.setUnit(unit);
			dao.addBookmark(bookmark);
		}
		BookEntity book = new BookEntity();
		book.setId(7);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkActivity.class)
				.putExtra(BookReaderActivity.INTENT_KEY_BOOK_ENTITY, book);
		BookmarkActivity a = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_bookmark);
		waitFor(() -> list.getAdapter().getCount() == 3);

		operate(list, 1, 1);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("第三节", ((BookmarkEntity) list.getAdapter().getItem(1)).getUnit());

		operate(list, 0, 2);
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, dao.getBookmarkEntitiesByBookId(7).size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_bookmark_empty).getVisibility());
	}
}
