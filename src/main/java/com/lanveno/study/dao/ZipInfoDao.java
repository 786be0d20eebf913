package com.lanveno.study.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanveno.study.entity.ZipInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Records of downloaded book zips and whether they were unzipped.
 */
public class ZipInfoDao {

	private static final String TABLE = "zip_info";
	private final Context mContext;

	public ZipInfoDao(Context context) {
		mContext = context;
	}

	/** The records of a book, never null. */
	public List<ZipInfoEntity> getZipInfo(String bookName) {
		List<ZipInfoEntity> list = new ArrayList<ZipInfoEntity>();
		if (bookName == null) {
			return list;
		}
		Cursor c = StudyDatabase.get(mContext).getReadableDatabase()
				.query(TABLE, null, "book_name = ?", new String[] { bookName }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				ZipInfoEntity e = new ZipInfoEntity();
				e.setId(c.getInt(c.getColumnIndex("_id")));
				e.setBookName(c.getString(c.getColumnIndex("book_name")));
				e.setZipPath(c.getString(c.getColumnIndex("zip_path")));
				e.setFilePath(c.getString(c.getColumnIndex("file_path")));
				e.setUnZip(c.getInt(c.getColumnIndex("un_zip")) == 1);
				list.add(e);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void addZipInfo(ZipInfoEntity entity) {
		StudyDatabase.get(mContext).getWritableDatabase().insert(TABLE, null, values(entity));
	}

	public void updateZipInfo(ZipInfoEntity entity, int id) {
		StudyDatabase.get(mContext).getWritableDatabase()
				.update(TABLE, values(entity), "_id = ?", new String[] { String.valueOf(id) });
	}

	private ContentValues values(ZipInfoEntity e) {
		ContentValues v = new ContentValues();
		v.put("book_name", e.getBookName());
		v.put("zip_path", e.getZipPath());
		v.put("file_path", e.getFilePath());
		v.put("un_zip", e.isUnZip() ? 1 : 0);
		return v;
	}
}
