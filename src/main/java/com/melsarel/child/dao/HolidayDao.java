package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.child.entity.HolidayEntity;

import java.util.Date;
import java.util.List;

/**
 * 节假日时间段表，起止时间为"yyyy-MM-dd HH:mm:ss"
 */
public class HolidayDao extends AbstractDataBaseDao<HolidayEntity> {

	private static final String tableName = HolidayEntity.class.getSimpleName();

	public HolidayDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 包含该时刻的时间段，没有时为null
	 */
	public HolidayEntity getHolidayEntityByDate(Date date) throws Exception {
		String time = DateTimeUtil.dateConvertDateTimeString(date);
		List<HolidayEntity> list = query(null, "beginDatetime <= ? and endDatetime > ?", new String[] { time, time },
				null, null, "beginDatetime asc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 该时刻之后最先开始的时间段，没有时为null
	 */
	public HolidayEntity getNextHolidayEntity(Date date) throws Exception {
		String time = DateTimeUtil.dateConvertDateTimeString(date);
		List<HolidayEntity> list = query(null, "beginDatetime > ?", new String[] { time }, null, null,
				"beginDatetime asc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public int clear() {
		try {
			return delete(null);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
