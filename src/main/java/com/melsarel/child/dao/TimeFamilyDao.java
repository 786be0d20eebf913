package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.TimeFamilyEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 家庭时间段表：星期（0为周日）、开始结束时间"HH:mm"、执行模式opts
 */
public class TimeFamilyDao extends AbstractDataBaseDao<TimeFamilyEntity> {

	private static final String tableName = TimeFamilyEntity.class.getSimpleName();

	public TimeFamilyDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 包含该时刻的所有家庭时间段
	 */
	public List<TimeFamilyEntity> getTimeFamilyEntitiesByDate(Date date) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String weekday = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
		String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		return query(null, "weekday = ? and startTime <= ? and endTime > ?", new String[] { weekday, time, time },
				null, null, "startTime asc", null);
	}

	/**
	 * 在begin之后、end之前（含）开始的、执行模式为opts的家庭时间段
	 */
	public List<TimeFamilyEntity> getTimeFamilyEntitiesByDateBetween(int opts, Date begin, Date end) throws Exception {
		List<TimeFamilyEntity> result = new ArrayList<TimeFamilyEntity>();
		if (begin == null || end == null || end.before(begin)) {
			return result;
		}
		long span = (end.getTime() - begin.getTime()) / 60000L;
		List<TimeFamilyEntity> list = query(null, "opts = ?", new String[] { String.valueOf(opts) }, null, null,
				null, null);
		for (TimeFamilyEntity entity : list) {
			// 一周内只开始一次，超过一周的范围内必然经过
			int minutes = TimeSchoolDao.minutesUntil(begin, entity.getWeekday(), entity.getStartTime());
			if (span >= 7 * 1440 || minutes <= span) {
				result.add(entity);
			}
		}
		return result;
	}

	/**
	 * 该时刻之后（按周循环）最先开始的家庭时间段，没有时为null
	 */
	public TimeFamilyEntity getNextTimePeriodFamilyEntity(Date date) throws Exception {
		List<TimeFamilyEntity> list = query(null, null, null, null, null, null, null);
		TimeFamilyEntity next = null;
		int nextMinutes = Integer.MAX_VALUE;
		for (TimeFamilyEntity entity : list) {
			int minutes = TimeSchoolDao.minutesUntil(date, entity.getWeekday(), entity.getStartTime());
			if (minutes < nextMinutes) {
				nextMinutes = minutes;
				next = entity;
			}
		}
		return next;
	}
}
