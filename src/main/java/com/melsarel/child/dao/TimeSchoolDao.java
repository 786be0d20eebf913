package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.entity.TimeSchoolEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 校园时间段表：星期（0为周日）、开始结束时间"HH:mm"、保护模式，enable为1时生效
 */
public class TimeSchoolDao extends AbstractDataBaseDao<TimeSchoolEntity> {

	private static final String tableName = TimeSchoolEntity.class.getSimpleName();

	public TimeSchoolDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 包含该时刻的校园时间段，没有时为null
	 */
	public TimeSchoolEntity getTimePeriodSchoolEntityByDate(Date date) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
		String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		List<TimeSchoolEntity> list = query(null, "enable = 1 and week = ? and beginTime <= ? and endTime > ?",
				new String[] { week, time, time }, null, null, "beginTime asc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 该时刻之后（按周循环）最先开始的校园时间段，没有时为null
	 */
	public TimeSchoolEntity getNextTimePeriodSchoolEntity(Date date) throws Exception {
		List<TimeSchoolEntity> list = query(null, "enable = 1", null, null, null, null, null);
		TimeSchoolEntity next = null;
		int nextMinutes = Integer.MAX_VALUE;
		for (TimeSchoolEntity entity : list) {
			int minutes = minutesUntil(date, entity.getWeek(), entity.getBeginTime());
			if (minutes < nextMinutes) {
				nextMinutes = minutes;
				next = entity;
			}
		}
		return next;
	}

	public int clear() {
		try {
			return delete(null);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 从date到下一个"星期week的hourMinute"的分钟数（1到一周）；
	 * 调用方把与今天同一星期的开始时间算在今天，所以今天已开始的时间段不算下一个，返回Integer.MAX_VALUE
	 */
	static int minutesUntil(Date date, int week, String hourMinute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int now = (calendar.get(Calendar.DAY_OF_WEEK) - 1) * 1440 + calendar.get(Calendar.HOUR_OF_DAY) * 60
				+ calendar.get(Calendar.MINUTE);
		int start = week * 1440 + TimePeriodControl.getHour(hourMinute) * 60 + TimePeriodControl.getMinute(hourMinute);
		int diff = start - now;
		if (diff <= 0 && week == calendar.get(Calendar.DAY_OF_WEEK) - 1) {
			return Integer.MAX_VALUE;
		}
		while (diff <= 0) {
			diff += 7 * 1440;
		}
		return diff;
	}
}
