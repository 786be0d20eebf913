package com.melsarel.learn.resources.lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melsarel.learn.resources.lib.entity.BookEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local records of bookstore items.
 */
public class BookDao {

	private final Context mContext;

	public BookDao(Context context) {
		mContext = context;
	}

	public BookEntity getBookEntityById(int id) {
		return first("id = ?", String.valueOf(id));
	}

	public BookEntity getBookEntityByServiceId(int serviceId) {
		return first("service_id = ?", String.valueOf(serviceId));
	}

	public BookEntity getBookEntityByUrl(String downloadPath) {
		return downloadPath == null ? null : first("download_path = ?", downloadPath);
	}

	public List<BookEntity> getBookEntities() {
		return query(null, null);
	}

	/** Updates the record of the same id or serviceId, or adds one; the entity gets the record's id. */
	public void saveOfUpdate(BookEntity book) {
		SQLiteDatabase db = LearnDatabase.get(mContext).getWritableDatabase();
		BookEntity old = book.getId() > 0 ? getBookEntityById(book.getId()) : null;
		if (old == null) {
			old = getBookEntityByServiceId(book.getServiceId());
		}
		if (old == null) {
			book.setId((int) db.insert("book", null, values(book)));
		} else {
			book.setId(old.getId());
			db.update("book", values(book), "id = ?", new String[] { String.valueOf(old.getId()) });
		}
	}

	private BookEntity first(String where, String arg) {
		List<BookEntity> list = query(where, new String[] { arg });
		return list.isEmpty() ? null : list.get(0);
	}

	private List<BookEntity> query(String where, String[] args) {
		List<BookEntity> list = new ArrayList<BookEntity>();
		Cursor c = LearnDatabase.get(mContext).getReadableDatabase().query("book", null, where, args, null, null, "id");
		try {
			while (c.moveToNext()) {
				BookEntity b = new BookEntity();
				b.setId(c.getInt(c.getColumnIndex("id")));
				b.setServiceId(c.getInt(c.getColumnIndex("service_id")));
				b.setName(c.getString(c.getColumnIndex("name")));
				b.setSize(c.getInt(c.getColumnIndex("size")));
				b.setDownloadPath(c.getString(c.getColumnIndex("download_path")));
				b.setHost(c.getString(c.getColumnIndex("host")));
				b.setLocalZipPath(c.getString(c.getColumnIndex("local_zip_path")));
				b.setLocalPath(c.getString(c.getColumnIndex("local_path")));
				b.setType(c.getInt(c.getColumnIndex("type")));
				b.setLastReadOutline(c.getString(c.getColumnIndex("last_read_outline")));
				b.setLastReadUnit(c.getString(c.getColumnIndex("last_read_unit")));
				list.add(b);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private ContentValues values(BookEntity b) {
		ContentValues v = new ContentValues();
		v.put("service_id", b.getServiceId());
		v.put("name", b.getName());
		v.put("size", b.getSize());
		v.put("download_path", b.getDownloadPath());
		v.put("host", b.getHost());
		v.put("local_zip_path", b.getLocalZipPath());
		v.put("local_path", b.getLocalPath());
		v.put("type", b.getType());
		v.put("last_read_outline", b.getLastReadOutline());
		v.put("last_read_unit", b.getLastReadUnit());
		return v;
	}
}
