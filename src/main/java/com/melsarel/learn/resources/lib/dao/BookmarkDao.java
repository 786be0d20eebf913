package com.melsarel.learn.resources.lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melsarel.learn.resources.lib.entity.BookmarkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks of the bookstore reader.
 */
public class BookmarkDao {

	private final Context mContext;

	public BookmarkDao(Context context) {
		mContext = context;
	}

	public List<BookmarkEntity> getBookmarkEntitiesByBookId(int bookId) {
		List<BookmarkEntity> list = new ArrayList<BookmarkEntity>();
		Cursor c = LearnDatabase.get(mContext).getReadableDatabase().query("bookmark", null, "book_id = ?",
				new String[] { String.valueOf(bookId) }, null, null, "id");
		try {
			while (c.moveToNext()) {
				BookmarkEntity b = new BookmarkEntity();
				b.setId(c.getInt(c.getColumnIndex("id")));
				b.setBookId(c.getInt(c.getColumnIndex("book_id")));
				b.setOutline(c.getString(c.getColumnIndex("outline")));
				b.setUnit(c.getString(c.getColumnIndex("unit")));
				list.add(b);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void addBookmark(BookmarkEntity bookmark) {
		ContentValues v = new ContentValues();
		v.put("book_id", bookmark.getBookId());
		v.put("outline", bookmark.getOutline());
		v.put("unit", bookmark.getUnit());
		bookmark.setId((int) LearnDatabase.get(mContext).getWritableDatabase().insert("bookmark", null, v));
	}

	public void deleteBookmarkById(int id) {
		LearnDatabase.get(mContext).getWritableDatabase().delete("bookmark", "id = ?", new String[] { String.valueOf(id) });
	}

	public void clearBookmark(int bookId) {
		LearnDatabase.get(mContext).getWritableDatabase().delete("bookmark", "book_id = ?",
				new String[] { String.valueOf(bookId) });
	}
}
