package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.ScreenLockShowAppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏界面显示的应用
 */
public class ScreenLockShowAppDao extends AbstractDataBaseDao<ScreenLockShowAppEntity> {

	private static final String tableName = ScreenLockShowAppEntity.class.getSimpleName();

	public ScreenLockShowAppDao(Context context) {
		super(tableName, context);
	}

	public List<ScreenLockShowAppEntity> getAll() {
		try {
			return query(null, null, null, null, null, "id asc", null);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<ScreenLockShowAppEntity>();
		}
	}

	public int getAllCount() {
		try {
			return getCount(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int clear() throws Exception {
		return delete(null);
	}

	public void addAll(List<ScreenLockShowAppEntity> list) throws Exception {
		for (ScreenLockShowAppEntity entity : list) {
			entity.setId(0);
			add(entity);
		}
	}
}
