/*
 * Decides which parental time rule governs a given moment and when that rule stops, then uses this
 * to expire stored one-key overrides. A moment is checked against leave, then holiday, then a
 * school period, then merged family periods. The end of the matched span is the earliest of its
 * own end and the next start of any rule that could cut in, found through the DAOs and reduced by
 * choiceBeforeDate. getNeedExecuteStrategy packs the match, that end and the network/screen flags
 * into one ExecuteTimeStrategyEntity. isClear walks such spans forward from an override's
 * timestamp, and the clear methods then empty that timestamp in ChildConstantSharedPreference
 * through the matching set method.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.dao.HolidayDao;
import com.melsarel.child.dao.LeaveDao;
import com.melsarel.child.dao.TimeFamilyDao;
import com.melsarel.child.dao.TimeSchoolDao;
import com.melsarel.child.entity.ExecuteTimeStrategyEntity;
import com.melsarel.child.entity.HolidayEntity;
import com.melsarel.child.entity.LeaveEntity;
import com.melsarel.child.entity.TimeFamilyEntity;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 处理家长设置时间段功能
 */
public class TimePeriodControl {

	/**
	 * Tag shared by the Log calls and by every line FileLogUtil writes to the SD card log.
	 */
	private final static String TAG = TimePeriodControl.class.getSimpleName();

	/**
	 * 管控类型，需要判断锁屏
	 */
	public final static int TYPE_SCREEN = 1;
	
	/**
	 * 管控类型，需要判断断网
	 */
	public final static int TYPE_NETWORK = 2;
	
	/**
	 * 初始化
	 */
	public TimePeriodControl(){
		
	}
	
	/**
	 * 判断从开始时间到结束时间之间是否经过了需要清除一键数据的时间段，最多向后推算10个时间段
	 * @param context
	 * @param type				管控类型
	 * @param begin				开始时间
	 * @param end				结束时间
	 * @return
	 * @throws Exception 
	 */
	public static boolean isClear(Context context, int type, Date begin, Date end) throws Exception {
		// Without both ends there is no range to walk, so a missing end gives false and throws
		// nothing.
		if (begin == null) {
			return false;
		}
		if (end == null) {
			return false;
		}
		// An instance is needed only because getNeedExecuteStrategy and the end-time helpers are
		// instance methods; the object holds no state.
		TimePeriodControl control = new TimePeriodControl();
		// Holds the span from the previous round, so that once a boundary is crossed both the span
		// just left and the span just entered can be tested.
		ExecuteTimeStrategyEntity timeStrategyPre = null;
		// At most 10 spans are examined. If none matches and the tenth still ends by end, the loop
		// runs out and the method returns false.
		for (int i = 0; i < 10; i++) {
			// Each round asks for the span in force at begin. Begin then moves to that span's end,
			// so the next round gets the span that starts exactly there.
			ExecuteTimeStrategyEntity timeStrategy = control.getNeedExecuteStrategy(context, begin);
			if (timeStrategy == null) {
				return false;
			}
			Date date = timeStrategy.getEndDatetime();
			// The first round only checks whether the span holding the original timestamp already
			// runs past end. If it does, no boundary was crossed and the override stays. Example:
			// an override set at 10:00 in a span ending 12:00, checked at 11:00, gives false.
			if (i == 0) {
				if (date == null) {
					return false;
				}
				begin = date;
				if (date.after(end)) {
					Log.i(TAG, "date.after(end)" + DateTimeUtil.dateConvertDateTimeString(date));
					return false;
				}
				timeStrategyPre = timeStrategy;
			} else {
				if (date == null) {
					Log.i(TAG, "date == null");
					return false;
				} else {
					// Reaching here means a boundary was crossed, because the previous round's end
					// was not after end.
					Object obj = timeStrategy.getObj();
					// The span just left counts if it is any leave or holiday, or a school or
					// family period whose mode or opts equals type exactly. A combined value of 3
					// equals neither TYPE_SCREEN (1) nor TYPE_NETWORK (2), so it does not count by
					// itself.
					if (timeStrategyPre != null) {
						Object objPre = timeStrategyPre.getObj();
						if (objPre != null) {
							if (objPre instanceof LeaveEntity) {
								Log.i(TAG, "obj instanceof LeaveEntity");
								return true;
							}
							if (objPre instanceof HolidayEntity) {
								Log.i(TAG, "obj instanceof HolidayEntity");
								return true;
							}
							if (objPre instanceof TimeSchoolEntity) {
								TimeSchoolEntity timeSchool = (TimeSchoolEntity) objPre;
								if (timeSchool.getMode() == type) {
									Log.i(TAG, "timeSchool.getMode() == type");
									return true;
								}
							}
							if (objPre instanceof TimeFamilyEntity) {
								TimeFamilyEntity timeFamily = (TimeFamilyEntity) objPre;
								if (timeFamily.getOpts() == type) {
									Log.i(TAG, "timeFamily.getOpts() == type");
									return true;
								}
							}
						}
					}
					// The same test is applied to the span now entered. That span began at or
					// before end, so it lies at least partly inside the range.
					if (obj instanceof LeaveEntity) {
						Log.i(TAG, "obj instanceof LeaveEntity");
						return true;
					}
					if (obj instanceof HolidayEntity) {
						Log.i(TAG, "obj instanceof HolidayEntity");
						return true;
					}
					if (obj instanceof TimeSchoolEntity) {
						TimeSchoolEntity timeSchool = (TimeSchoolEntity) obj;
						if (timeSchool.getMode() == type) {
							Log.i(TAG, "timeSchool.getMode() == type");
							return true;
						}
					}
					if (obj instanceof TimeFamilyEntity) {
						TimeFamilyEntity timeFamily = (TimeFamilyEntity) obj;
						if (timeFamily.getOpts() == type) {
							Log.i(TAG, "timeFamily.getOpts() == type");
							return true;
						}
					}
					// If this span runs past end, the walk stops with no match. Otherwise begin
					// and the previous span advance for the next round.
					if (date.after(end)) {
						Log.i(TAG, "date.after(end)" + DateTimeUtil.dateConvertDateTimeString(date));
						return false;
					} else {
						begin = date;
						timeStrategyPre = timeStrategy;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断时间范围内是否存在对应类型的家庭时间段
	 * @param context
	 * @param type
	 * @param begin
	 * @param end
	 * @return
	 * @throws Exception
	 */
	public static boolean isClearOfFamilyTime(Context context, int type, Date begin, Date end) throws Exception {
		// True when the DAO returns at least one family period of the given type between begin and
		// end. A null list counts as none. Range and type matching are left to
		// getTimeFamilyEntitiesByDateBetween.
		TimeFamilyDao timeFamilyDao = new TimeFamilyDao(context);
		List<TimeFamilyEntity> listTimeFamily = timeFamilyDao.getTimeFamilyEntitiesByDateBetween(type, begin,
				end);
		return listTimeFamily != null && !listTimeFamily.isEmpty();
	}
	
	/**
	 * 根据基准时间计算即将要执行的时间段策略
	 * 
	 * @param context
	 * @param benchmarkDate		基准时间
	 * @return	时间段策略
	 * @throws Exception 
	 */
	public ExecuteTimeStrategyEntity getNeedExecuteStrategy(Context context, Date benchmarkDate) throws Exception {
		// A fresh entity is built and returned on every call, so the result is never null, even
		// when no rule applies at benchmarkDate.
		ExecuteTimeStrategyEntity timeStrategyEntity = new ExecuteTimeStrategyEntity();
		// 0 断网 1 锁屏
		boolean[] strategy = new boolean[2];
		// The array is attached to the entity before it is filled. The int-mode overload writes
		// into this same array, so the flags reach the entity without being set again.
		timeStrategyEntity.setStrategy(strategy);
		// 计算时间段内需要执行的任务
		Object obj = getExecuteTimePeriodWithOutOneKey(context, benchmarkDate);
		// 计算需要结束时间
		Date endDate = getTimePeriodEndDatetime(context, obj, benchmarkDate);
		// Seconds and milliseconds are cut so the stored end falls on a whole minute; family and
		// next-start dates keep benchmarkDate's seconds until this point. A null end stays null.
		endDate = getDateWithOutSecond(endDate);
		timeStrategyEntity.setEndDatetime(endDate);
		timeStrategyEntity.setObj(obj);
		StringBuilder builderRunnable = new StringBuilder();
		// The text built from here on is only written to the SD card log and does not change the
		// result.
		if (endDate != null) {
			builderRunnable.append("判断时间段结束时间：" + DateTimeUtil.dateConvertDateTimeString(endDate)).append("\r\n");
		} else {
			builderRunnable.append("判断时间段结束时间：" + "为空").append("\r\n");
		}
		if (obj != null) {
			// During leave or a holiday the flags come from the family periods merged at
			// benchmarkDate. If none is active, both flags stay false.
			if (obj instanceof LeaveEntity) {
				builderRunnable.append(" 当前需要执行请假策略,请假时间段内执行家庭策略");
				TimeFamilyEntity timeFamilyEntity = getTimeFamilyEntity(context, benchmarkDate);
				if (timeFamilyEntity != null) {
					builderRunnable.append(" 判断请假内家庭时间段执行模式:" + timeFamilyEntity.getOpts());
					strategy = getNeedExecuteStrategy(timeFamilyEntity.getOpts(), timeStrategyEntity.getStrategy());
				}
			} else if (obj instanceof HolidayEntity) {
				builderRunnable.append(" 执行假期策略,假期时间段内执行家庭策略");
				TimeFamilyEntity timeFamilyEntity = getTimeFamilyEntity(context, benchmarkDate);
				if (timeFamilyEntity != null) {
					builderRunnable.append(" 判断假期内家庭时间段执行模式:" + timeFamilyEntity.getOpts());
					strategy = getNeedExecuteStrategy(timeFamilyEntity.getOpts(), timeStrategyEntity.getStrategy());
				}
			} else if (obj instanceof TimeSchoolEntity) {
				TimeSchoolEntity timeSchoolEntity = (TimeSchoolEntity) obj;
				int mode = timeSchoolEntity.getMode();
				builderRunnable.append(" 执行校园时间段策略，保护模式：" + timeSchoolEntity.getMode());
				strategy = getNeedExecuteStrategy(mode, timeStrategyEntity.getStrategy());
			} else if (obj instanceof TimeFamilyEntity) {
				TimeFamilyEntity timeFamilyEntity = (TimeFamilyEntity) obj;
				int mode = timeFamilyEntity.getOpts();
				builderRunnable.append(" 执行家庭时间段策略，保护模式：" + timeFamilyEntity.getOpts());
				strategy = getNeedExecuteStrategy(mode, timeStrategyEntity.getStrategy());
			}
		} else {
			builderRunnable.append(" 当前需要执行时间段策略为空");
		}
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builderRunnable.toString(), true);
		return timeStrategyEntity;
	}

	/**
	 * 判断在假期或者请假内是否有下个家庭策略时间
	 * @param context
	 * @param benchmarkDate
	 * @return
	 * @throws Exception 
	 */
	private Date getInLeaveHolidayNextFamily(Context context, Date benchmarkDate) throws Exception {
		// Returns the earlier of two times: the end of the merged family periods active now,
		// placed on benchmarkDate's day, and the start of the next family period. Either may be
		// null, and null comes back only when both are.
		Date date1 = null;// 当前家庭时间段结束时间
		TimeFamilyEntity timeFamilyEntity = getTimeFamilyEntity(context, benchmarkDate);
		if (timeFamilyEntity != null) {
			date1 = getFamilyTimePeriodEndDatetime(context, timeFamilyEntity, benchmarkDate);
		}
		Date date3 = getNextFamilyEntityBeginDate(context, benchmarkDate);// 下一个家庭策略开始时间
		return choiceBeforeDate(date1, date3);
	}
	
	/***
	 * 计算基准时间内需要执行的时间段，包括节假日、请假、校园时间、家庭时间
	 * 
	 * @param context
	 * @param dateTime			基准时间 一键命令时间点
	 * @return  Object			返回的数据类型 LeaveEntity，HolidayEntity，TimeSchoolEntity，TimeFamilyEntity
	 * @throws Exception 
	 */
	private Object getExecuteTimePeriodWithOutOneKey(Context context, Date dateTime) throws Exception{
		// The order of the checks sets the priority: leave over holiday, holiday over school,
		// school over family. Only the first match is returned, so a family period that falls
		// inside a leave is not reported here.
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "获取不包括一键命令在内的时间段执行任务", true);
		LeaveDao leaveDao = new LeaveDao(context);
		LeaveEntity leaveEntity = leaveDao.getLeaveEntityByDate(dateTime);
		if (leaveEntity != null) {// 学生已请假
			StringBuilder builder = new StringBuilder();
			builder.append(" 时间段内执行请假,ID:").append(leaveEntity.getServiceId());
			builder.append(" 开始时间:").append(leaveEntity.getBeginDatetime());
			builder.append(" 结束时间:").append(leaveEntity.getEndDatetime());
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
			return leaveEntity;
		} else {
			HolidayDao holidayDao = new HolidayDao(context);
			HolidayEntity holidayEntity = holidayDao.getHolidayEntityByDate(dateTime);
			if (holidayEntity != null) {// 今日为节假期
				StringBuilder builder = new StringBuilder();
				builder.append(" 时间段内执行假期,ID:").append(holidayEntity.getServiceId());
				builder.append(" 开始时间:").append(holidayEntity.getBeginDatetime());
				builder.append(" 结束时间:").append(holidayEntity.getEndDatetime());
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
				return holidayEntity;
			} else {
				TimeSchoolDao timePeriodSchoolDao = new TimeSchoolDao(context);
				TimeSchoolEntity timePeriodSchoolEntity = timePeriodSchoolDao.getTimePeriodSchoolEntityByDate(dateTime);
				if (timePeriodSchoolEntity != null) {// 当前时刻属于校园时间段内
					StringBuilder builder = new StringBuilder();
					builder.append(" 时间段内执行校园时间,ID:").append(timePeriodSchoolEntity.getServiceId());
					builder.append(" 星期：").append(timePeriodSchoolEntity.getWeek());
					builder.append(" 开始时间:").append(timePeriodSchoolEntity.getBeginTime());
					builder.append(" 结束时间:").append(timePeriodSchoolEntity.getEndTime());
					builder.append(" 保护模式:").append(timePeriodSchoolEntity.getMode());
					builder.append(" ENABLE：").append(timePeriodSchoolEntity.getEnable());
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
					return timePeriodSchoolEntity;
				} else {
					TimeFamilyEntity timeFamilyEntity = getTimeFamilyEntity(context, dateTime);
					if (timeFamilyEntity != null) {// 当前时刻属于家庭时间内
						StringBuilder builder = new StringBuilder();
						builder.append(" 时间段内执行家庭时间,");
						builder.append(" 星期：").append(timeFamilyEntity.getWeekday());
						builder.append(" 开始时间:").append(timeFamilyEntity.getStartTime());
						builder.append(" 结束时间:").append(timeFamilyEntity.getEndTime());
						builder.append(" ENABLE：").append(timeFamilyEntity.getWeekday());
						builder.append(" OPTS:").append(timeFamilyEntity.getOpts());
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间段内执行家庭时间，ID" + timeFamilyEntity.getStartTime() + " " + timeFamilyEntity.getEndTime(), true);
						return timeFamilyEntity;
					}
				}
			}
		}
		// Null means no rule covers dateTime. Callers then treat the span as free time that ends
		// at the next start of any rule.
		return null;
	}
	
	/**
	 * 根据当前时间点，获得执行的家庭时间段
	 * 
	 * @param context
	 * @param dateTime			基准时间 一键命令时间点
	 * @return	TimeFamilyEntity 获得执行的家庭时间段 合并
	 * @throws Exception 
	 */
	private static TimeFamilyEntity getTimeFamilyEntity(Context context, Date dateTime) throws Exception {
		// All family periods active at dateTime are folded into one new entity. Its end time
		// becomes the earliest end, its opts are combined pair by pair, and its start time and
		// weekday come from the last entry in the list.
		TimeFamilyDao dao = new TimeFamilyDao(context);
		List<TimeFamilyEntity> list = dao.getTimeFamilyEntitiesByDate(dateTime);
		if (list == null || list.isEmpty()) {
			return null;
		}
		TimeFamilyEntity timeFamilyEntity = new TimeFamilyEntity();
		for (TimeFamilyEntity everyEntity : list) {
			timeFamilyEntity.setStartTime(everyEntity.getStartTime());
			// Example: ends of 18:30 and 17:45 leave 17:45, so the merged period stops when its
			// first member does.
			String endTime = getEarlierEndtime(timeFamilyEntity.getEndTime(), everyEntity.getEndTime());
			timeFamilyEntity.setEndTime(endTime);
			timeFamilyEntity.setWeekday(everyEntity.getWeekday());
			// 合并多个时间段的执行模式
			int opts = timeFamilyEntity.getOpts();
			// Example: opts 1 followed by 2 give 3. See getCombineOpts for how other pairs
			// resolve.
			opts = getCombineOpts(opts, everyEntity.getOpts());
			timeFamilyEntity.setOpts(opts);
		}
		return timeFamilyEntity;
	}

	/**
	 * 合并两个执行模式，锁屏(1)与断网(2)同时存在时合并为锁屏断网(3)
	 * 
	 * @param opts
	 * @param getOpts
	 * @return
	 */
	private static int getCombineOpts(int opts, int getOpts) {
		// Once 3 is reached it sticks, and a lock/network pair in either order also becomes 3. Any
		// other pair returns the newer value unchanged, so (1, 1) gives 1, (2, 4) gives 4 and (3,
		// 4) gives 3.
		if (opts == 3) {
			getOpts = 3;
		} else {
			if (getOpts == 2 && opts == 1) {
				getOpts = 3;
			} else if (getOpts == 1 && opts == 2) {
				getOpts = 3;
			}
		}
		return getOpts;
	}

	/****
	 * 获得最早的结束时间点
	 * 
	 * @param endTime1 结束时间点
	 * @param endTime2 结束时间点
	 * @return	返回最早的时间点
	 */
	private static String getEarlierEndtime(String endTime1, String endTime2) {
		// An empty side yields the other side unchanged. So the first step of a merge, which has
		// no end yet, takes the first entry's end.
		if (StringUtil.isEmpty(endTime1)) {
			return endTime2;
		} else if (StringUtil.isEmpty(endTime2)) {
			return endTime1;
		} else {
			// Times are compared as minutes since midnight: "18:30" is 1110 and "17:45" is 1065,
			// so "17:45" is returned. On a tie endTime2 is returned.
			int hour1 = getHour(endTime1);
			int minute1 = getMinute(endTime1);
			int totalMinute1 = hour1 * 60 + minute1;
			
			int hour2 = getHour(endTime2);
			int minute2 = getMinute(endTime2);
			int totalMinute2 = hour2 * 60 + minute2;
			if (totalMinute1 < totalMinute2) {
				return endTime1;
			}
			return endTime2;
		}
	}
	
	/**
	 * 计算时间段的结束时间
	 * @param context
	 * @param obj
	 * @param benchmarkDate
	 * @return
	 * @throws Exception
	 */
	public Date getTimePeriodEndDatetime(Context context, Object obj, Date benchmarkDate) throws Exception{
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "getTimePeriodEndDatetime 计算时间段结束时间", true);
		// With no rule in force, the span ends at the earliest next start of a leave, holiday,
		// school or family period. This goes through getTimeFamilyEndtime with a null object.
		if (obj == null) {
			return getTimeFamilyEndtime(context, obj, benchmarkDate);
		} else {
			// A leave ends at its own end, or earlier when a family period inside it ends or a new
			// one starts. Next holiday and school starts are not consulted, because leave outranks
			// both.
			if (obj instanceof LeaveEntity) { // 请假
				LeaveEntity leaveEntity = (LeaveEntity) obj;
				// 在假期或者请假内是否有下个家庭策略时间 动态按照结束时间计算
				Date date3 = getInLeaveHolidayNextFamily(context, benchmarkDate);
				Date date2 = DateTimeUtil.stringConvertDateTime(leaveEntity.getEndDatetime()); // 请假结束时间
				Date date = choiceBeforeDate(date3, date2);
				StringBuilder builderRunnable = new StringBuilder();
				builderRunnable.append(" 计算请假时间段结束时间");
				builderRunnable.append(" 获取到的请假时间段内下一个家庭时间结束时间：").append(getDateString(date3));
				builderRunnable.append(" 该请假结束时间:").append(leaveEntity.getEndDatetime());
				builderRunnable.append(" 最后判断完成返回时间").append(getDateString(date));
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builderRunnable.toString(), true);
				return date;
			} else if (obj instanceof HolidayEntity) { // 假期
				// 在假期或者请假内是否有下个家庭策略时间 动态按照结束时间计算
				Date date1 = getNextLeaveEntityBeginDate(context, benchmarkDate); // 下个请假
				HolidayEntity holidayEntity = (HolidayEntity) obj;
				Date date2 = DateTimeUtil.stringConvertDateTime(holidayEntity.getEndDatetime()); // 假期的结束时间
				Date date3 = getInLeaveHolidayNextFamily(context, benchmarkDate); // 下个家庭策略时间
				Date date = choiceBeforeDate(date1, date2);
				date = choiceBeforeDate(date, date3);
				StringBuilder builderRunnable = new StringBuilder();
				builderRunnable.append(" 计算节假日时间段结束时间");
				builderRunnable.append(" 获取到的节假日时间段内下一个请假开始时间：").append(getDateString(date1));
				builderRunnable.append(" 获取到的节假日时间段内下一个家庭时间结束时间：").append(getDateString(date3));
				builderRunnable.append(" 该节假日结束时间:").append(holidayEntity.getEndDatetime());
				builderRunnable.append(" 最后判断完成返回时间").append(getDateString(date));
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builderRunnable.toString(), true);
				return date;
			} else if (obj instanceof TimeSchoolEntity) { // 校园时间
				// A school period ends at its end time on benchmarkDate's day, unless a leave or
				// holiday, both higher in priority, starts first. Family starts are not
				// considered, because school outranks family.
				Date date1 = getNextLeaveEntityBeginDate(context, benchmarkDate); // 下个请假
				Date date2 = getNextHolidayEntityBeginDate(context, benchmarkDate); // 下个假期
				TimeSchoolEntity schoolEntity = (TimeSchoolEntity) obj;
				Date date3 = getSchoolEndDateTime(schoolEntity, benchmarkDate); // 校园结束时间
				Date date = choiceBeforeDate(date1, date2, date3);
				StringBuilder builderRunnable = new StringBuilder();
				builderRunnable.append(" 计算校园时间段结束时间");
				builderRunnable.append(" 获取到的校园时间段内下一个请假开始时间：").append(getDateString(date1));
				builderRunnable.append(" 获取到的校园时间段内下一个假期开始时间：").append(getDateString(date2));
				builderRunnable.append(" 该校园时间结束时间:").append(getDateString(date3));
				builderRunnable.append(" 最后判断完成返回时间").append(getDateString(date));
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builderRunnable.toString(), true);
				return date;
			} else if (obj instanceof TimeFamilyEntity){ // 家庭时间
				return getTimeFamilyEndtime(context, obj, benchmarkDate);
			}
		}
		// Null is returned for any object that is not one of the four rule entities.
		return null;
	}

	/**
	 * 获取时间字符串，时间为空时返回"空"
	 * @param date
	 * @return
	 */
	private String getDateString(Date date) {
		// Used only in log text. A null date shows as the placeholder instead of causing an
		// exception.
		return date == null ? "空" : DateTimeUtil.dateConvertDateTimeString2(date);
	}

	/***
	 * 获得家庭时间段的结束时间，如果大于其他假期、校园等时间取那个较小时间；其他假期时间都小于家庭时间则返回家庭时间
	 * @param context
	 * @param obj
	 * @param benchmarkDate
	 * @return
	 * @throws Exception
	 */
	private Date getTimeFamilyEndtime(Context context, Object obj, Date benchmarkDate) throws Exception {
		// The next leave, holiday and school starts can all end a family or free span, so they are
		// gathered first.
		Date date1 = getNextLeaveEntityBeginDate(context, benchmarkDate); // 下个请假
		Date date2 = getNextHolidayEntityBeginDate(context, benchmarkDate); // 下个假期
		Date date4 = getNextSchoolEntityBeginDate(context, benchmarkDate);
		Date date3 = null;
		// Inside a family period, its own end on benchmarkDate's day competes with the next family
		// start, so the change to the next period also ends the span. Outside one, only the next
		// family start applies.
		if (obj != null) {
			// Callers in this class pass either null or a TimeFamilyEntity, so this cast holds.
			Date currentTimeFamilyEnd = getFamilyTimePeriodEndDatetime(context, (TimeFamilyEntity) obj, benchmarkDate); // 当前时间段
			Date nextTimeFamilyStart = getNextFamilyEntityBeginDate(context, benchmarkDate); // 下一个时间段
			date3 = choiceBeforeDate(currentTimeFamilyEnd, nextTimeFamilyStart);
		} else {
			date3 = getNextFamilyEntityBeginDate(context, benchmarkDate); // 下个家庭策略
		}
		// The earliest of the four candidates wins. Nulls are skipped by choiceBeforeDate, and if
		// all four are null the result is null.
		Date date = choiceBeforeDate(date1, date2);
		date = choiceBeforeDate(date, date4);
		date = choiceBeforeDate(date, date3);
		StringBuilder builderRunnable = new StringBuilder();
		builderRunnable.append(" 计算家庭时间段结束时间");
		builderRunnable.append(" 获取到的家庭时间段内下一个请假开始时间：").append(getDateString(date1));
		builderRunnable.append(" 获取到的家庭时间段内下一个假期开始时间：").append(getDateString(date2));
		builderRunnable.append(" 获取到的家庭时间段内下一个校园开始时间：").append(getDateString(date4));
		builderRunnable.append(" 该家庭时间结束时间:").append(getDateString(date3));
		builderRunnable.append(" 最后判断完成返回时间").append(getDateString(date));
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builderRunnable.toString(), true);
		return date;
	}
	
	/**
	 * 获取下一个请假开始时间
	 * 
	 * @param context
	 * @param benchmarkDate		基准时间 
	 * @return
	 * @throws Exception 
	 */
	private Date getNextLeaveEntityBeginDate(Context context, Date benchmarkDate) throws Exception{
		// The next leave's begin text is parsed with DateTimeUtil. The result is null when the DAO
		// finds no later leave.
		LeaveDao leaveDao = new LeaveDao(context);
		LeaveEntity leaveEntity = leaveDao.getNextLeaveEntity(benchmarkDate);
		if (leaveEntity != null) {
			Date date = DateTimeUtil.stringConvertDateTime(leaveEntity.getBeginDatetime());
			return date;
		} else {
			return null;
		}
	}

	/***
	 * 获取下一个假期开始时间
	 * 
	 * @param context
	 * @param benchmarkDate		基准时间
	 * @return
	 * @throws Exception 
	 */
	private Date getNextHolidayEntityBeginDate(Context context, Date benchmarkDate) throws Exception{
		// Same as the leave lookup, but uses the next holiday's begin text.
		HolidayDao dao = new HolidayDao(context);
		HolidayEntity holidayEntity = dao.getNextHolidayEntity(benchmarkDate);
		if (holidayEntity != null) {
			return DateTimeUtil.stringConvertDateTime(holidayEntity.getBeginDatetime());
		} else {
			return null;
		}
	}

	/***
	 * 获取下一个校园时间开始时间，日期按照基准时间推算
	 * 
	 * @param context
	 * @param benchmarkDate		基准时间 
	 * @return	校园时间开始时间
	 * @throws Exception 
	 */
	private Date getNextSchoolEntityBeginDate(Context context, Date benchmarkDate) throws Exception{
		// Only the weekday and begin time of the next school period come from the DAO. The
		// calendar date is derived from benchmarkDate, because the entity holds a weekday, not a
		// date.
		TimeSchoolDao dao = new TimeSchoolDao(context);
		TimeSchoolEntity timeSchoolEntity = dao.getNextTimePeriodSchoolEntity(benchmarkDate);
		if (timeSchoolEntity != null) {
			// The date is built from benchmarkDate.
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.setTime(benchmarkDate);
			// After the subtraction Sunday is 0 and Saturday is 6. getWeek is compared on this
			// scale.
			int week = localCalendar.get(Calendar.DAY_OF_WEEK) - 1;// Sunday = 1, Monday = 2
			int weekEntity = timeSchoolEntity.getWeek();
			// A later weekday moves forward within this week, and an earlier one wraps to next
			// week. Example: week 5 and entity 2 give 7 - 5 + 2 = 4 days ahead. The same weekday
			// stays on that day.
			if (weekEntity > week) {
				localCalendar.add(Calendar.DATE, weekEntity - week);
			}
			if (weekEntity < week) {
				localCalendar.add(Calendar.DATE, 7 - week + weekEntity);
			}
			// Only hour and minute are set; seconds and milliseconds keep benchmarkDate's
			// values.
			localCalendar.set(Calendar.HOUR_OF_DAY, getHour(timeSchoolEntity.getBeginTime()));
			localCalendar.set(Calendar.MINUTE, getMinute(timeSchoolEntity.getBeginTime()));
			return localCalendar.getTime();
		} else {
			return null;
		}
	}
	
	/***
	 * 获取下一个家庭时间开始时间，日期按照基准时间推算
	 * 
	 * @param context
	 * @param benchmarkDate		基准时间
	 * @return	时间段的开始时间
	 * @throws Exception 
	 */
	private Date getNextFamilyEntityBeginDate(Context context, Date benchmarkDate) throws Exception{
		// Uses the same weekday arithmetic as getNextSchoolEntityBeginDate, applied to the next
		// family period and its start time. Example: a benchmark on Saturday (6) and a period on
		// weekday 1 give 7 - 6 + 1 = 2 days ahead.
		TimeFamilyDao dao = new TimeFamilyDao(context);
		TimeFamilyEntity timeSchoolEntity = dao.getNextTimePeriodFamilyEntity(benchmarkDate);
		if (timeSchoolEntity != null) {
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.setTime(benchmarkDate);
			int week = localCalendar.get(Calendar.DAY_OF_WEEK) - 1; 
			int weekEntity = timeSchoolEntity.getWeekday();
			if (weekEntity > week) {
				localCalendar.add(Calendar.DATE, weekEntity - week);
			}
			if (weekEntity < week) {
				localCalendar.add(Calendar.DATE, 7 - week + weekEntity);
			}
			// Seconds and milliseconds stay as in benchmarkDate. getNeedExecuteStrategy strips
			// them later.
			localCalendar.set(Calendar.HOUR_OF_DAY, getHour(timeSchoolEntity.getStartTime()));
			localCalendar.set(Calendar.MINUTE, getMinute(timeSchoolEntity.getStartTime()));
			return localCalendar.getTime();
		} else {
			return null;
		}
	}
	
	/***
	 * 获得家庭时间段的结束时间
	 * 
	 * @param context
	 * @param timePeriodEntity
	 * @param benchmarkDate			基准时间 需要获得结束时间时间段的基准时间，对应时间段
	 * @return	Date 时间段结束时间
	 */
	private Date getFamilyTimePeriodEndDatetime(Context context, TimeFamilyEntity timePeriodEntity, Date benchmarkDate){
		// The end lands on benchmarkDate's calendar day and keeps its seconds.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(benchmarkDate);

		// Fixed positions are read, so the end time must be zero-padded "HH:mm", such as "07:05"
		// giving hour 7 and minute 5. A shorter string makes substring throw, which getHour and
		// getMinute avoid.
		int hour = StringUtil.stringToInt(timePeriodEntity.getEndTime().substring(0, 2), 0);
		int minute = StringUtil.stringToInt(timePeriodEntity.getEndTime().substring(3, 5), 0);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		
		return calendar.getTime();
	}
	
	/***
	 * 选择时间早的那个
	 * @param dates		判断时间
	 * @return			最小的时间
	 */
	private Date choiceBeforeDate(Date... dates) {
		// Returns the earliest non-null date. A leading null is replaced by the next value, so
		// (null, 12:00, 11:00) gives 11:00. All nulls give null.
		if (dates == null || dates.length == 0) {
			return null;
		} else {
			Date date = null;
			for(Date dateSub : dates) {
				if (date == null) {
					date = dateSub;
				} else if (dateSub != null) {
					if (date.after(dateSub)) {
						date = dateSub;
					}
				}
			}
			return date;
		}
	}
	
	/**
	 * 根据时间字符串获取小时值，时间字符串需包含":"
	 * @param hourMinute
	 * @return
	 */
	public static int getHour(String hourMinute) {
		// Everything before the first colon is the hour, so "8:05" gives 8. An empty string or one
		// without a colon gives 0.
		int hour = 0;
		if (!StringUtil.isEmpty(hourMinute)) {
			int index = hourMinute.indexOf(":");
			if (index != -1) {
				hour = StringUtil.stringToInt(hourMinute.substring(0, index), 0);
			}
		}
		return hour;
	}
	
	/**
	 * 根据时间字符串获取分钟值
	 * @param hourMinute
	 * @return
	 */
	public static int getMinute(String hourMinute) {
		// Everything after the first colon is parsed as the minute, so "8:05" gives 5. Without a
		// colon the result is 0.
		int minute = 0;
		if (!StringUtil.isEmpty(hourMinute)) {
			int index = hourMinute.indexOf(":");
			if (index != -1) {
				minute = StringUtil.stringToInt(hourMinute.substring(index + 1, hourMinute.length()), 0);
			}
		}
		return minute;
	}
	
	/***
	 * 获得校园模式结束时间
	 * 
	 * @param timePeriodEntity
	 * @param benchmarkDate
	 * @return
	 */
	private Date getSchoolEndDateTime(TimeSchoolEntity timePeriodEntity, Date benchmarkDate){
		// Unlike the family end, seconds and milliseconds are cleared here. So "16:30" on
		// benchmarkDate's day gives exactly 16:30:00.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(benchmarkDate);

		int hour = getHour(timePeriodEntity.getEndTime());
		int minute = getMinute(timePeriodEntity.getEndTime());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return calendar.getTime();
	}
	
	/***
	 * 增加一分钟
	 * @param datetime
	 * @return
	 */
	public static Date addOneMinute(Date datetime){
		// Calendar.add carries into hours and days, so 23:59 becomes 00:00 on the next day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(datetime);
		calendar.add(Calendar.MINUTE, 1);
		return calendar.getTime();
	}
	
	/***
	 * 将秒和毫秒置零
	 * 
	 * @param date
	 * @return
	 */
	public static Date getDateWithOutSecond(Date date){
		// A null date is returned as null.
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			return calendar.getTime();
		} 
		return date;
	}
	
	/***
	 * 根据各种模式，获得当前运行的策略
	 * 
	 * @param mode
	 * @return
	 */
	private boolean[] getNeedExecuteStrategy(int mode, boolean[] strategy) {
		// true 需要执行 false 不执行执行
		// 0 断网 1 锁屏
		switch (mode) {
		// Modes 1 to 3 switch flags on: 1 for screen, 2 for network, 3 for both. Modes 4 and 5
		// switch screen or network off. Any other value leaves the array as it was. The array
		// passed in is changed in place and also returned.
		case 1:
			strategy[1] = true;
			break;
		case 2:
			strategy[0] = true;
			break;
		case 3:
			strategy[0] = true;
			strategy[1] = true;
			break;
		case 4:
			strategy[1] = false;
			break;
		case 5:
			strategy[0] = false;
			break;
		default:
			break;
		}
		return strategy;
	}
	
	/******************************* 关于一键操作，清除一键操作的数据 ************************************/
	
	/**
	 * 判断一键锁定状态是否有效，无效清除一键数据
	 * @param context
	 * @throws Exception 
	 */
	public static void clearOnekeyLock(Context context) throws Exception {
		// Nothing stored means nothing to do. Stored text that yields no date is removed.
		// Otherwise the override is removed once isClear finds a screen-type span crossed between
		// the stored time and the time from LibCommonUtil.getServiceTimeOfLocal.
		String strDateTime = ChildConstantSharedPreference.getOnekeyLockDatetime(context);
		if (!StringUtil.isEmpty(strDateTime)) {
			Date oldDate = DateTimeUtil.stringConvertDateTime(strDateTime);
			if (oldDate != null) {
				Date date = LibCommonUtil.getServiceTimeOfLocal(context);
				if (isClear(context, TimePeriodControl.TYPE_SCREEN, oldDate, date)) {
					TimePeriodControl.setOnekeyLockTime(context, null);
				}
			} else {
				TimePeriodControl.setOnekeyLockTime(context, null);
			}
		}
	}
	
	/**
	 * 判断一键解锁状态是否有效，无效清除一键数据
	 * @param context
	 * @throws Exception
	 * */
	public static void clearOnekeyUnlock(Context context) throws Exception {
		// The unlock override expires on screen-type spans, the same test used for the lock
		// override.
		String strDateTime = ChildConstantSharedPreference.getOnekeyUnlockDatetime(context);
		if (!StringUtil.isEmpty(strDateTime)) {
			Date oldDate = DateTimeUtil.stringConvertDateTime(strDateTime);
			if (oldDate != null) {
				Date date = LibCommonUtil.getServiceTimeOfLocal(context);
				if (isClear(context, TimePeriodControl.TYPE_SCREEN, oldDate,date)) {
					TimePeriodControl.setOnekeyUnlockTime(context, null);
				}
			} else {
				TimePeriodControl.setOnekeyUnlockTime(context, null);
			}
		}
	}
	
	/**
	 * 判断 一键断网 状态是否有效，无效清除一键数据
	 * @param context
	 * @throws Exception 
	 */
	public static void clearOnekeyConnect(Context context) throws Exception {
		// Connect and disconnect overrides use TYPE_NETWORK. So only a leave, a holiday, or a
		// school or family period with mode 2 crossed in the range clears them.
		String strDateTime = ChildConstantSharedPreference.getOnekeyConnectDatetime(context);
		if (!StringUtil.isEmpty(strDateTime)) {
			Date oldDate = DateTimeUtil.stringConvertDateTime(strDateTime);
			if (oldDate != null) {
				Date date = LibCommonUtil.getServiceTimeOfLocal(context);
				if (isClear(context, TimePeriodControl.TYPE_NETWORK, oldDate,date)) {
					TimePeriodControl.setOnekeyConnectTime(context, null);
				}
			} else {
				TimePeriodControl.setOnekeyConnectTime(context, null);
			}
		}
	}
	
	/**
	 * 判断 一键联网 状态是否有效，无效清除一键数据
	 * @param context
	 * @throws Exception
	 * */
	public static void clearOnekeyDisconnect(Context context) throws Exception {
		// Same pattern as clearOnekeyConnect, applied to the disconnect timestamp.
		String strDateTime = ChildConstantSharedPreference.getOnekeyDisconnectDatetime(context);
		if (!StringUtil.isEmpty(strDateTime)) {
			Date oldDate = DateTimeUtil.stringConvertDateTime(strDateTime);
			if (oldDate != null) {
				Date date = LibCommonUtil.getServiceTimeOfLocal(context);
				if (isClear(context, TimePeriodControl.TYPE_NETWORK, oldDate,date)) {
					TimePeriodControl.setOnekeyDisconnectTime(context, null);
				}
			} else {
				TimePeriodControl.setOnekeyDisconnectTime(context, null);
			}
		}
	}
	
	/**
	 * 判断手动静默时间是否有效，无效清除一键数据
	 * @param context
	 * @throws Exception
	 */
	public static void clearManuallyUnlock(Context context) throws Exception{
		// The manual unlock time expires under the screen type, like the one-key lock and unlock.
		String strDateTime = ChildConstantSharedPreference.getManuallyUnlockDatetime(context);
		if (!StringUtil.isEmpty(strDateTime)) {
			Date oldDate = DateTimeUtil.stringConvertDateTime(strDateTime);
			if (oldDate != null) {
				Date date = LibCommonUtil.getServiceTimeOfLocal(context);
				if (isClear(context, TimePeriodControl.TYPE_SCREEN, oldDate,date)) {
					TimePeriodControl.setManuallyUnlockTime(context, null);
				}
			} else {
				TimePeriodControl.setManuallyUnlockTime(context, null);
			}
		}
	}

	/********************************* 关于一键操作，变更一键操作的数据 **********************************/
	
	/****
	 * a.设置一键锁屏时间 serviceTime b.时间点为空代表取消
	 * 
	 * @param date	时间点
	 */
	public static void setOnekeyLockTime(Context context, Date date) {
		// Every change is logged before it is stored. A null date stores null; any other date is
		// stored as text from dateConvertDateTimeString, which the clear methods parse back with
		// stringConvertDateTime.
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "setOnekeyLockTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)), true);
		if (date == null) {
			ChildConstantSharedPreference.setOnekeyLockDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setOnekeyLockDatetime(context, DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
	
	/***
	 * a.设置一键解锁屏时间 serviceTime
	 * 
	 * @param date
	 */
	public static void setOnekeyUnlockTime(Context context, Date date) {
		// Same store-or-empty rule as setOnekeyLockTime, for the unlock timestamp.
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "setOnekeyUnlockTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)), true);
		if (date == null) {
			ChildConstantSharedPreference.setOnekeyUnlockDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setOnekeyUnlockDatetime(context, DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
	
	/**
	 * a.设置一键断网时间 serviceTime
	 * 
	 * @param date
	 */
	public static void setOnekeyConnectTime(Context context, Date date) {
		// Same store-or-empty rule, for the connect timestamp read by clearOnekeyConnect.
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "setOnekeyConnectTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)), true);
		if (date == null) {
			ChildConstantSharedPreference.setOnekeyConnectDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setOnekeyConnectDatetime(context, DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
	
	/***
	 * a.设置一键联网时间 serviceTime
	 * 
	 * @param date
	 */
	public static void setOnekeyDisconnectTime(Context context, Date date) {
		// Same store-or-empty rule, for the disconnect timestamp read by clearOnekeyDisconnect.
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "setOnekeyDisconnectTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)), true);
		if (date == null) {
			ChildConstantSharedPreference.setOnekeyDisconnectDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setOnekeyDisconnectDatetime(context, DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
	
	/***
	 * 设置手动静默时间
	 * 
	 * @param date
	 */
	public static void setManuallyUnlockTime(Context context, Date date) {
		// Same store-or-empty rule, for the manual unlock timestamp read by clearManuallyUnlock.
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "setManuallyUnlockTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)), true);
		if (date == null) {
			ChildConstantSharedPreference.setManuallyUnlockDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setManuallyUnlockDatetime(context, DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
}
