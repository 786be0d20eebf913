package com.lanveno.study.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanveno.study.entity.GradeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The grades fetched for the grade picker, by stage (LOW, MID, HEI).
 */
public class GradeDao {

	private static final String TABLE = "grade";
	private final Context mContext;

	public GradeDao(Context context) {
		mContext = context;
	}

	public void clearGrade() {
		StudyDatabase.get(mContext).getWritableDatabase().delete(TABLE, null, null);
	}

	public void addGrade(GradeEntity entity) {
		ContentValues v = new ContentValues();
		v.put("state", entity.getState());
		v.put("grade_id", entity.getGradeId());
		v.put("grade_name", entity.getGradeName());
		StudyDatabase.get(mContext).getWritableDatabase().insert(TABLE, null, v);
	}

	/** The grades of the stage named in args[0], in the order they were added. */
	public List<GradeEntity> getGrade(String[] args) {
		List<GradeEntity> list = new ArrayList<GradeEntity>();
		Cursor c = StudyDatabase.get(mContext).getReadableDatabase()
				.query(TABLE, null, "state = ?", args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				GradeEntity e = new GradeEntity();
				e.setId(c.getInt(c.getColumnIndex("_id")));
				e.setState(c.getString(c.getColumnIndex("state")));
				e.setGradeId(c.getInt(c.getColumnIndex("grade_id")));
				e.setGradeName(c.getString(c.getColumnIndex("grade_name")));
				list.add(e);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
