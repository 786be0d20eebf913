package com.lanveno.study.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanveno.study.entity.BookInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Download records of the book city's books, one row per bookId.
 */
public class BookInfoDao {

	private static final String TABLE = "book_info";
	private final Context mContext;

	public BookInfoDao(Context context) {
		mContext = context;
	}

	private SQLiteDatabase db() {
		return StudyDatabase.get(mContext).getWritableDatabase();
	}

	/** Stores the book, replacing a record with the same bookId. */
	public void addBookInfoEntity(BookInfoEntity entity) {
		SQLiteDatabase db = db();
		db.delete(TABLE, "book_id = ?", new String[] { String.valueOf(entity.getBookId()) });
		db.insert(TABLE, null, values(entity));
	}

	public void deleteBookInfoEntity(BookInfoEntity entity) {
		db().delete(TABLE, "book_id = ?", new String[] { String.valueOf(entity.getBookId()) });
	}

	public void updata(BookInfoEntity entity, int bookId) {
		db().update(TABLE, values(entity), "book_id = ?", new String[] { String.valueOf(bookId) });
	}

	public BookInfoEntity getBookById(int bookId) {
		return first("book_id = ?", String.valueOf(bookId));
	}

	public BookInfoEntity getByBookName(String bookName) {
		return first("book_name = ?", bookName);
	}

	public BookInfoEntity getByZipPath(String zipPath) {
		return first("zip_path = ?", zipPath);
	}

	/** The records of a grade, or all of them for gradeId -1. */
	public List<BookInfoEntity> getBookInfoList(int gradeId) {
		if (gradeId == -1) {
			return query(null, null);
		}
		return query("grade_id = ?", new String[] { String.valueOf(gradeId) });
	}

	private BookInfoEntity first(String where, String arg) {
		if (arg == null) {
			return null;
		}
		List<BookInfoEntity> list = query(where, new String[] { arg });
		return list.isEmpty() ? null : list.get(0);
	}

	private List<BookInfoEntity> query(String where, String[] args) {
		List<BookInfoEntity> list = new ArrayList<BookInfoEntity>();
		Cursor c = db().query(TABLE, null, where, args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				BookInfoEntity e = new BookInfoEntity();
				e.setBookId(c.getInt(c.getColumnIndex("book_id")));
				e.setBookName(c.getString(c.getColumnIndex("book_name")));
				e.setResHost(c.getString(c.getColumnIndex("res_host")));
				e.setZipPath(c.getString(c.getColumnIndex("zip_path")));
				e.setZipSize(c.getDouble(c.getColumnIndex("zip_size")));
				e.setFilePath(c.getString(c.getColumnIndex("file_path")));
				e.setBookContent(c.getString(c.getColumnIndex("book_content")));
				e.setDownloadState(c.getInt(c.getColumnIndex("download_state")));
				e.setGradeId(c.getInt(c.getColumnIndex("grade_id")));
				list.add(e);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private ContentValues values(BookInfoEntity e) {
		ContentValues v = new ContentValues();
		v.put("book_id", e.getBookId());
		v.put("book_name", e.getBookName());
		v.put("res_host", e.getResHost());
		v.put("zip_path", e.getZipPath());
		v.put("zip_size", e.getZipSize());
		v.put("file_path", e.getFilePath());
		v.put("book_content", e.getBookContent());
		v.put("download_state", e.getDownloadState());
		v.put("grade_id", e.getGradeId());
		return v;
	}
}
