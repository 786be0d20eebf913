package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.database.AbstractBaseModel;

import java.util.Date;
import java.util.List;

/**
 * 时间段表（节假日、请假），起止时间为"yyyy-MM-dd HH:mm:ss"
 */
public class PeriodDao<T extends AbstractBaseModel> extends AbstractDataBaseDao<T> {

	public PeriodDao(String tableName, Context context) {
		super(tableName, context);
	}

	/**
	 * 包含该时刻的时间段，没有时为null
	 */
	protected T getEntityByDate(Date date) throws Exception {
		String time = DateTimeUtil.dateConvertDateTimeString(date);
		List<T> list = query(null, "beginDatetime <= ? and endDatetime > ?", new String[] { time, time },
				null, null, "beginDatetime asc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 该时刻之后最先开始的时间段，没有时为null
	 */
	protected T getNextEntity(Date date) throws Exception {
		String time = DateTimeUtil.dateConvertDateTimeString(date);
		List<T> list = query(null, "beginDatetime > ?", new String[] { time }, null, null,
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
