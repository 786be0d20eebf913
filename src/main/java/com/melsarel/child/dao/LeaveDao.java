package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.LeaveEntity;

import java.util.Date;

/**
 * 请假时间段表，起止时间为"yyyy-MM-dd HH:mm:ss"
 */
public class LeaveDao extends PeriodDao<LeaveEntity> {

	private static final String tableName = LeaveEntity.class.getSimpleName();

	public LeaveDao(Context context) {
		super(tableName, context);
	}

	public LeaveEntity getLeaveEntityByDate(Date date) throws Exception {
		return getEntityByDate(date);
	}

	public LeaveEntity getNextLeaveEntity(Date date) throws Exception {
		return getNextEntity(date);
	}
}
