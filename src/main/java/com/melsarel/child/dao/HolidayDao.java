package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.HolidayEntity;

import java.util.Date;

/**
 * 节假日时间段表，起止时间为"yyyy-MM-dd HH:mm:ss"
 */
public class HolidayDao extends PeriodDao<HolidayEntity> {

	private static final String tableName = HolidayEntity.class.getSimpleName();

	public HolidayDao(Context context) {
		super(tableName, context);
	}

	public HolidayEntity getHolidayEntityByDate(Date date) throws Exception {
		return getEntityByDate(date);
	}

	public HolidayEntity getNextHolidayEntity(Date date) throws Exception {
		return getNextEntity(date);
	}
}
