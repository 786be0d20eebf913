package com.lanveno.study.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanveno.study.entity.BookProgressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading positions of the local books.
 */
public class BookProgressDao {

	private static final String TABLE = "book_progress";
	private final Context mContext;

	public BookProgressDao(Context context) {
		mContext = context;
	}

	/** The saved positions of the book named in args[0], oldest first. */
	public List<BookProgressEntity> getProgress(String[] args) {
		List<BookProgressEntity> list = new ArrayList<BookProgressEntity>();
		Cursor c = StudyDatabase.get(mContext).getReadableDatabase()
				.query(TABLE, null, "book_name = ?", args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				BookProgressEntity e = new BookProgressEntity();
				e.setId(c.getInt(c.getColumnIndex("_id")));
				e.setBookName(c.getString(c.getColumnIndex("book_name")));
				e.setContentModule(c.getString(c.getColumnIndex("content_module")));
				e.setContentType(c.getString(c.getColumnIndex("content_type")));
				e.setParentContents(c.getInt(c.getColumnIndex("parent_contents")));
				e.setChildContents(c.getInt(c.getColumnIndex("child_contents")));
				e.setProgress(c.getDouble(c.getColumnIndex("progress")));
				list.add(e);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void addProgress(BookProgressEntity entity) {
		StudyDatabase.get(mContext).getWritableDatabase().insert(TABLE, null, values(entity));
	}

	public void updateProgress(BookProgressEntity entity, int id) {
		StudyDatabase.get(mContext).getWritableDatabase()
				.update(TABLE, values(entity), "_id = ?", new String[] { String.valueOf(id) });
	}

	private ContentValues values(BookProgressEntity e) {
		ContentValues v = new ContentValues();
		v.put("book_name", e.getBookName());
		v.put("content_module", e.getContentModule());
		v.put("content_type", e.getContentType());
		v.put("parent_contents", e.getParentContents());
		v.put("child_contents", e.getChildContents());
		v.put("progress", e.getProgress());
		return v;
	}
}
