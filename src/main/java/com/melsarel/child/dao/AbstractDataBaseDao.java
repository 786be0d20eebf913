package com.melsarel.child.dao;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.DBConfig;
import com.melsarel.base.utils.database.DataBaseDao;
import com.melsarel.child.entity.HolidayEntity;
import com.melsarel.child.entity.LeaveEntity;
import com.melsarel.child.entity.MarketBlackEntity;
import com.melsarel.child.entity.ParentSetEntity;
import com.melsarel.child.entity.SchoolSoftWhiteEntity;
import com.melsarel.child.entity.ScreenLockAppEntity;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.child.entity.TimeFamilyEntity;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.FamilyNumberEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端数据库（child.db）的DAO基类，每个实体类一张表，表名为实体类名
 */
public class AbstractDataBaseDao<T extends AbstractBaseModel> extends DataBaseDao<T, Integer> {

	private static final String DB_NAME = "child.db";
	private static final int DB_VERSION = 1;

	static ArrayList<Class<? extends AbstractBaseModel>> mBeanList = new ArrayList<Class<? extends AbstractBaseModel>>();

	static DBConfig config = new DBConfig(DB_NAME, DB_VERSION, mBeanList);

	static {
		mBeanList.add(ApplicationInfo.class);
		mBeanList.add(ParentSetEntity.class);
		mBeanList.add(TimeFamilyEntity.class);
		mBeanList.add(TimeSchoolEntity.class);
		mBeanList.add(HolidayEntity.class);
		mBeanList.add(LeaveEntity.class);
		mBeanList.add(FamilyNumberEntity.class);
		mBeanList.add(ScreenLockShowAppEntity.class);
		mBeanList.add(ScreenLockAppEntity.class);
		mBeanList.add(MarketBlackEntity.class);
		mBeanList.add(SchoolSoftWhiteEntity.class);
		mBeanList.add(ThemeEntity.class);
	}

	private final String mTableName;

	public AbstractDataBaseDao(String tableName, Context context) {
		super(tableName, context, config);
		this.mTableName = tableName;
	}

	/**
	 * 按条件删除，条件中的值以?占位
	 */
	protected int delete(String whereClause, String[] whereArgs) {
		return getDatabase().delete(mTableName, whereClause, whereArgs);
	}

	/**
	 * 依次按集合中的条件删除，条件为null时删除全部
	 * @return 删除的总行数
	 */
	public int deleteAll(List<String> whereList) throws Exception {
		int result = 0;
		for (String where : whereList) {
			result += delete(where);
		}
		return result;
	}

	/**
	 * 执行一条SQL语句
	 * @return 0成功，-1失败
	 */
	public int sqlCmd(String sql) {
		try {
			getDatabase().execSQL(sql);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 查询第一行第一列的图片数据
	 */
	public Bitmap rawQueryBitmap(String sql, String[] selectionArgs) throws Exception {
		Cursor cursor = getDatabase().rawQuery(sql, selectionArgs);
		try {
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				byte[] data = cursor.getBlob(0);
				if (data != null && data.length > 0) {
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * 满足条件的行数，条件为null时为全部行数
	 */
	public int getCount(String where) {
		// the condition may come with or without its leading "where"
		if (where != null && where.trim().toLowerCase(java.util.Locale.US).startsWith("where ")) {
			where = where.trim().substring(6);
		}
		Cursor cursor = getDatabase().rawQuery("select count(*) from " + mTableName
				+ (where == null ? "" : " where " + where), null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 清空学生端数据库中的所有表
	 */
	public static void clearDB(Context context) {
		for (Class<? extends AbstractBaseModel> cls : mBeanList) {
			try {
				new AbstractDataBaseDao<AbstractBaseModel>(cls.getSimpleName(), context) {
				}.delete(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
