package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.library.entity.FamilyNumberEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 家人号码表，type 1为家庭号码，2为学校号码
 */
public class FamilyNumberDao extends AbstractDataBaseDao<FamilyNumberEntity> {

	private static final String tableName = FamilyNumberEntity.class.getSimpleName();

	public FamilyNumberDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 分页获取某类家人号码，page从1开始
	 */
	public List<FamilyNumberEntity> getFamilyNumberListByType(int type, int page, int size) {
		try {
			return query(null, "type = ?", new String[] { String.valueOf(type) }, null, null, "id asc",
					limit(page, size));
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<FamilyNumberEntity>();
		}
	}

	/**
	 * 分页获取全部家人号码，page从1开始
	 */
	public List<FamilyNumberEntity> getFamilyNumberList(int page, int size) {
		try {
			return query(null, null, null, null, null, "id asc", limit(page, size));
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<FamilyNumberEntity>();
		}
	}

	public int clear() {
		try {
			return delete(null);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	private static String limit(int page, int size) {
		return ((Math.max(page, 1) - 1) * size) + "," + size;
	}
}
