package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.child.entity.LeaveEntity;

import java.util.Date;
import java.util.List;

/**
 * 请假时间段表，起止时间为"yyyy-MM-dd HH:mm:ss"
 */
public class LeaveDao extends AbstractDataBaseDao<LeaveEntity> {

	private static final String tableName = LeaveEntity.class.getSimpleName();

	public LeaveDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 包含该时刻的时间段，没有时为null
	 */
	public LeaveEntity getLeaveEntityByDate(Date date) throws Exception {
		String time = DateTimeUtil.dateConvertDateTimeString(date);
		List<LeaveEntity> list = query(null, "beginDatetime <= ? and endDatetime > ?", new String[] { time, time },
				null, null, "beginDatetime asc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 该时刻之后最先开始的时间段，没有时为null
	 */
	public LeaveEntity getNextLeaveEntity(Date date) throws Exception {
		String time = DateTimeUtil.dateConvertDateTimeString(date);
		List<LeaveEntity> list = query(null, "beginDatetime > ?", new String[] { time }, null, null,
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
