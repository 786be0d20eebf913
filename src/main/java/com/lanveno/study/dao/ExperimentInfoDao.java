package com.lanveno.study.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanveno.study.entity.ExperimentInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the six experiment cells, one row per cell id.
 */
public class ExperimentInfoDao {

	private static final String TABLE = "experiment_info";
	private final Context mContext;

	public ExperimentInfoDao(Context context) {
		mContext = context;
	}

	/** All cells ordered by id. */
	public List<ExperimentInfoEntity> getExperimentList() {
		return query(null, null);
	}

	public void add(ExperimentInfoEntity entity) throws Exception {
		StudyDatabase.get(mContext).getWritableDatabase().insertOrThrow(TABLE, null, values(entity));
	}

	public void updateById(ExperimentInfoEntity entity) {
		StudyDatabase.get(mContext).getWritableDatabase()
				.update(TABLE, values(entity), "id = ?", new String[] { String.valueOf(entity.getId()) });
	}

	public ExperimentInfoEntity getById(int id) {
		List<ExperimentInfoEntity> list = query("id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	private List<ExperimentInfoEntity> query(String where, String[] args) {
		List<ExperimentInfoEntity> list = new ArrayList<ExperimentInfoEntity>();
		Cursor c = StudyDatabase.get(mContext).getReadableDatabase().query(TABLE, null, where, args, null, null, "id");
		try {
			while (c.moveToNext()) {
				list.add(new ExperimentInfoEntity(c.getInt(c.getColumnIndex("id")),
						c.getString(c.getColumnIndex("zip_path")), c.getInt(c.getColumnIndex("state"))));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private ContentValues values(ExperimentInfoEntity e) {
		ContentValues v = new ContentValues();
		v.put("id", e.getId());
		v.put("zip_path", e.getZipPath());
		v.put("state", e.getState());
		return v;
	}
}
