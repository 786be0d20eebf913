package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.ParentSetEntity;

import java.util.List;

/**
 * 家长设置表，只有一行
 */
public class ParentSetDao extends AbstractDataBaseDao<ParentSetEntity> {

	private static final String tableName = ParentSetEntity.class.getSimpleName();

	public ParentSetDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 家长设置，没有时为null
	 */
	public ParentSetEntity getParentSetEntity() {
		try {
			List<ParentSetEntity> list = query(null, null, null, null, null, "id desc", "1");
			return list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
