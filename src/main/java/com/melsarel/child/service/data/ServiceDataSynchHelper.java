package com.melsarel.child.service.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.control.MarketBlackControl;
import com.melsarel.child.control.SchoolSoftWhiteControl;
import com.melsarel.child.control.ScreenLockShowAppControl;
import com.melsarel.child.control.ScreenLockWhiteListControl;
import com.melsarel.child.control.WebDownloadControl;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.dao.HolidayDao;
import com.melsarel.child.dao.LeaveDao;
import com.melsarel.child.dao.TimeFamilyDao;
import com.melsarel.child.dao.TimeSchoolDao;
import com.melsarel.child.data.listener.FamilyNumberListener;
import com.melsarel.child.entity.HolidayEntity;
import com.melsarel.child.entity.LeaveEntity;
import com.melsarel.child.entity.TimeFamilyEntity;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.FamilyNumberEntity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The full sync with the server after login, bind or a "synchronous" command: time schedules,
 * family numbers, app audit states, web rules, lock-screen app lists, market black list and school
 * app list, each through the class that keeps it; then the time strategy is worked out again.
 */
public class ServiceDataSynchHelper extends LibAbstractServiceDataSynch {

	private static final String TAG = ServiceDataSynchHelper.class.getSimpleName();

	private static boolean running = false;

	/**
	 * Runs the sync on its own thread (one at a time).
	 *
	 * @param manual the user asked for it: it runs even when the last sync was today
	 */
	public static void executeServiceDateSynch(final Context context, final boolean manual) {
		if (!LibConstantSharedPreference.getUserIsLogin(context) || LibConstantSharedPreference.getBindId(context) == -1) {
			return;
		}
		synchronized (ServiceDataSynchHelper.class) {
			if (running) {
				return;
			}
			running = true;
		}
		new Thread(TAG) {
			@Override
			public void run() {
				try {
					new ServiceDataSynchHelper().synch(context);
				} finally {
					synchronized (ServiceDataSynchHelper.class) {
						running = false;
					}
				}
			}
		}.start();
	}

	private void synch(final Context context) {
		StringBuilder log = new StringBuilder("synch ");
		boolean ok = true;
		String preSynch = ChildConstantSharedPreference.getPreSynchDatetime(context);
		try {
			ok &= synchTimeSchedules(context);
			ok &= synchFamilyNumbers(context);
			new SoftwareManageSysnch(context).synchAllAppAuditState();
			WebDownloadControl web = new WebDownloadControl(context);
			web.cacheWebLimitedType(context);
			web.cacheWebKeywords(context, preSynch);
			web.cacheWebWhiteUrls(context, preSynch);
			new ScreenLockShowAppControl().syncScreenLockShowApp(context);
			new ScreenLockWhiteListControl().updateWihteList(context);
			new MarketBlackControl().getMarketBlackList(context);
			new SchoolSoftWhiteControl().getSchoolSoftWhite(context);
		} catch (Exception e) {
			ok = false;
			log.append(ExceptionUtil.getThrowableMessage(e));
		}
		String now = DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(context));
		if (ok) {
			ChildConstantSharedPreference.setPreSynchDatetime(context, now);
			ChildConstantSharedPreference.setSyncDatePending(context, false);
		} else {
			ChildConstantSharedPreference.setPreSynchFailureTime(context, now);
			ChildConstantSharedPreference.setSyncDatePending(context, true);
		}
		log.append(ok ? "done " : "failed ").append(now);
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, log.toString(), true);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				TimeStrategy.getInstance().initCurrentStrategy(context);
			}
		});
	}

	/**
	 * Family and school periods, holidays and leave, replacing what is stored. Returns false when a
	 * reply did not come or said no.
	 */
	public static boolean synchTimeSchedules(Context context) {
		ServiceDataSynchHelper helper = new ServiceDataSynchHelper();
		try {
			JSONArray family = helper.list(context, ChildSystemInfo.URL_APPEND_GET_TIME_FAMILY2);
			JSONArray school = helper.list(context, ChildSystemInfo.URL_APPEND_GET_TIME_SCHOOL2);
			JSONArray holiday = helper.list(context, ChildSystemInfo.URL_APPEND_TIME_HOLIDAY_GET);
			JSONArray leave = helper.list(context, ChildSystemInfo.URL_APPEND_TIME_LEAVE_GET);
			if (family == null || school == null || holiday == null || leave == null) {
				return false;
			}
			TimeFamilyDao familyDao = new TimeFamilyDao(context);
			familyDao.delete(null);
			for (int i = 0; i < family.length(); i++) {
				JSONObject o = family.getJSONObject(i);
				TimeFamilyEntity e = new TimeFamilyEntity();
				e.setServiceId(o.optInt("id"));
				e.setWeekday(o.getInt("weekday"));
				e.setStartTime(o.getString("start_time"));
				e.setEndTime(o.getString("end_time"));
				e.setOpts(o.getInt("opts"));
				familyDao.add(e);
			}
			TimeSchoolDao schoolDao = new TimeSchoolDao(context);
			schoolDao.clear();
			for (int i = 0; i < school.length(); i++) {
				JSONObject o = school.getJSONObject(i);
				TimeSchoolEntity e = new TimeSchoolEntity();
				e.setServiceId(o.optInt("id"));
				e.setWeek(o.getInt("week"));
				e.setBeginTime(o.getString("begin_time"));
				e.setEndTime(o.getString("end_time"));
				e.setMode(o.getInt("mode"));
				e.setEnable(o.optInt("enable", 1));
				schoolDao.add(e);
			}
			HolidayDao holidayDao = new HolidayDao(context);
			holidayDao.clear();
			for (int i = 0; i < holiday.length(); i++) {
				JSONObject o = holiday.getJSONObject(i);
				HolidayEntity e = new HolidayEntity();
				e.setServiceId(o.optInt("id"));
				e.setBeginDatetime(o.getString("begin_datetime"));
				e.setEndDatetime(o.getString("end_datetime"));
				holidayDao.add(e);
			}
			LeaveDao leaveDao = new LeaveDao(context);
			leaveDao.clear();
			for (int i = 0; i < leave.length(); i++) {
				JSONObject o = leave.getJSONObject(i);
				LeaveEntity e = new LeaveEntity();
				e.setServiceId(o.optInt("id"));
				e.setBeginDatetime(o.getString("begin_datetime"));
				e.setEndDatetime(o.getString("end_datetime"));
				leaveDao.add(e);
			}
			return true;
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
			return false;
		}
	}

	/**
	 * The family and school numbers the parents set, replacing what is stored; then the listeners
	 * (the lock-screen dialer) hear of it on the main thread. Returns false when no list came.
	 */
	public static boolean synchFamilyNumbers(Context context) {
		try {
			JSONArray list = new ServiceDataSynchHelper().list(context, ChildSystemInfo.URL_APPEND_FAMILY_NUMBER_GET);
			if (list == null) {
				return false;
			}
			FamilyNumberDao dao = new FamilyNumberDao(context);
			dao.clear();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				FamilyNumberEntity e = new FamilyNumberEntity();
				e.setId(o.optInt("id"));
				e.setName(o.optString("name"));
				e.setNumber(o.getString("phone"));
				e.setType(o.optInt("type", 1));
				dao.add(e);
			}
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FamilyNumberListener.notifyChanged();
			}
		});
		return true;
	}

	private JSONArray list(Context context, String path) throws Exception {
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context, path, ChildCommonUtil.getHttpMapParameter(context),
				HttpUtils.MODE_JSON);
		if (retObj.getState() != RetObj.STATE_SUCCESS) {
			return null;
		}
		JSONObject reply = new JSONObject(retObj.getObj().toString());
		if (reply.getInt(RetStatus.RET) != 0) {
			return null;
		}
		JSONArray list = reply.optJSONArray("list");
		return list == null ? new JSONArray() : list;
	}
}
