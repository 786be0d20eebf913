package com.lanveno.study.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanveno.study.entity.BookmarkInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks of the reader.
 */
public class BookmarkDatabaseDao {

	private static final String TABLE = "bookmark";
	private final Context mContext;

	public BookmarkDatabaseDao(Context context) {
		mContext = context;
	}

	/** The bookmarks of the book named in args[0], in the order they were added. */
	public List<BookmarkInfoEntity> getBookmark(String[] args) {
		List<BookmarkInfoEntity> list = new ArrayList<BookmarkInfoEntity>();
		Cursor c = StudyDatabase.get(mContext).getReadableDatabase()
				.query(TABLE, null, "book_name = ?", args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				BookmarkInfoEntity e = new BookmarkInfoEntity();
				e.setId(c.getInt(c.getColumnIndex("_id")));
				e.setBookName(c.getString(c.getColumnIndex("book_name")));
				e.setContent(c.getString(c.getColumnIndex("content")));
				e.setContentModule(c.getString(c.getColumnIndex("content_module")));
				e.setDate(c.getString(c.getColumnIndex("date")));
				e.setProgress(c.getDouble(c.getColumnIndex("progress")));
				e.setPageNum(c.getInt(c.getColumnIndex("page_num")));
				e.setTime(c.getString(c.getColumnIndex("time")));
				e.setTitle(c.getString(c.getColumnIndex("title")));
				e.setParentContents(c.getInt(c.getColumnIndex("parent_contents")));
				e.setChildContents(c.getInt(c.getColumnIndex("child_contents")));
				e.setContentType(c.getString(c.getColumnIndex("content_type")));
				list.add(e);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void addBookmark(BookmarkInfoEntity e) {
		ContentValues v = new ContentValues();
		v.put("book_name", e.getBookName());
		v.put("content", e.getContent());
		v.put("content_module", e.getContentModule());
		v.put("date", e.getDate());
		v.put("progress", e.getProgress());
		v.put("page_num", e.getPageNum());
		v.put("time", e.getTime());
		v.put("title", e.getTitle());
		v.put("parent_contents", e.getParentContents());
		v.put("child_contents", e.getChildContents());
		v.put("content_type", e.getContentType());
		StudyDatabase.get(mContext).getWritableDatabase().insert(TABLE, null, v);
	}

	public void deleteBookmark(int id) {
		StudyDatabase.get(mContext).getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
	}
}
