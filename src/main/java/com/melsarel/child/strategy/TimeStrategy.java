package com.melsarel.child.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.entity.ExecuteTimeStrategyEntity;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;

import java.util.Date;

/**
 * 时间段策略：按家长、学校设置的时间段及一键命令计算当前应锁屏、断网与否，
 * 交给PhoneScreenStrategy与NetStateStrategy执行，并在时间段结束时重新计算
 */
public class TimeStrategy {

	private static final String TAG = TimeStrategy.class.getSimpleName();

	private static TimeStrategy mTimeStrategy = new TimeStrategy();

	/** 当前策略 0 断网 1 锁屏，未计算时为null */
	private boolean[] currentStrategy;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private Context mContext;

	private final Runnable mRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			if (mContext != null) {
				initCurrentStrategy(mContext);
			}
		}
	};

	private TimeStrategy() {
	}

	public static TimeStrategy getInstance() {
		return mTimeStrategy;
	}

	/**
	 * 当前策略 0 断网 1 锁屏，未计算时为null
	 */
	public boolean[] getCurrentStrategy(Context context) {
		return currentStrategy;
	}

	/**
	 * 计算并执行当前策略，在本时间段结束时再次计算
	 */
	public synchronized void initCurrentStrategy(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mHandler.removeCallbacks(mRefreshRunnable);
		if (!ChildConstantSharedPreference.getUserIsLogin(context)) {
			return;
		}
		StringBuilder log = new StringBuilder("initCurrentStrategy ");
		try {
			// 清除已经失效的一键命令
			TimePeriodControl.clearOnekeyLock(context);
			TimePeriodControl.clearOnekeyUnlock(context);
			TimePeriodControl.clearOnekeyConnect(context);
			TimePeriodControl.clearOnekeyDisconnect(context);
			TimePeriodControl.clearManuallyUnlock(context);

			Date now = LibCommonUtil.getServiceTimeOfLocal(context);
			ExecuteTimeStrategyEntity entity = new TimePeriodControl().getNeedExecuteStrategy(context, now);
			boolean[] strategy = entity.getStrategy().clone();
			log.append("period net:").append(strategy[0]).append(" lock:").append(strategy[1]);

			// 一键命令覆盖时间段，后下达的命令优先
			Date lock = getDate(ChildConstantSharedPreference.getOnekeyLockDatetime(context));
			Date unlock = later(getDate(ChildConstantSharedPreference.getOnekeyUnlockDatetime(context)),
					getDate(ChildConstantSharedPreference.getManuallyUnlockDatetime(context)));
			if (lock != null && (unlock == null || lock.after(unlock))) {
				strategy[1] = true;
			} else if (unlock != null) {
				strategy[1] = false;
			}
			Date disconnect = getDate(ChildConstantSharedPreference.getOnekeyDisconnectDatetime(context));
			Date connect = getDate(ChildConstantSharedPreference.getOnekeyConnectDatetime(context));
			if (disconnect != null && (connect == null || disconnect.after(connect))) {
				strategy[0] = true;
			} else if (connect != null) {
				strategy[0] = false;
			}
			log.append(" execute net:").append(strategy[0]).append(" lock:").append(strategy[1]);

			boolean[] previous = currentStrategy;
			currentStrategy = strategy;
			executeStrategy(context, strategy, previous);

			Date end = entity.getEndDatetime();
			ChildConstantSharedPreference.setTimePeriodEndTime(context,
					end == null ? null : DateTimeUtil.dateConvertDateTimeString(end));
			if (end != null) {
				long delay = Math.max(end.getTime() - now.getTime(), 1000L);
				mHandler.postDelayed(mRefreshRunnable, delay);
				log.append(" end:").append(DateTimeUtil.dateConvertDateTimeString(end));
			}
		} catch (Exception e) {
			log.append(ExceptionUtil.getThrowableMessage(e));
		} finally {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, log.toString(), true);
		}
	}

	/**
	 * 锁屏时每次都执行（锁屏界面可能被关闭），其余只在状态改变时执行
	 */
	private void executeStrategy(Context context, boolean[] strategy, boolean[] previous) {
		int mode = (strategy[1] ? 1 : 0) + (strategy[0] ? 2 : 0);
		if (strategy[1]) {
			PhoneScreenStrategy.getInstance().executeTimePeriodStrategy(context, mode);
		} else if (previous == null ? ChildConstantSharedPreference.getExecuteLock(context) : previous[1]) {
			PhoneScreenStrategy.getInstance().executeTimePeriodStrategy(context, 4);
		}
		if (previous == null || previous[0] != strategy[0]) {
			NetStateStrategy.getInstance().executeTimePeriodStrategy(context, strategy[0] ? mode : 5);
		}
	}

	/**
	 * 清除一键断网、一键联网
	 */
	public void clearOneKeyNetwork(Context context) {
		TimePeriodControl.setOnekeyConnectTime(context, null);
		TimePeriodControl.setOnekeyDisconnectTime(context, null);
	}

	/**
	 * 清除一键锁屏、一键解锁
	 */
	public void clearOneKeyScreen(Context context) {
		TimePeriodControl.setOnekeyLockTime(context, null);
		TimePeriodControl.setOnekeyUnlockTime(context, null);
	}

	/**
	 * 清除手动解锁
	 */
	public void clearManuallyUnlock(Context context) {
		TimePeriodControl.setManuallyUnlockTime(context, null);
	}

	/**
	 * 退出时清空当前策略：停止定时计算并解除断网
	 */
	public synchronized void clearCurrenStrategy(Context context) {
		mHandler.removeCallbacks(mRefreshRunnable);
		boolean[] previous = currentStrategy;
		currentStrategy = null;
		if (previous != null && previous[0]) {
			NetStateStrategy.getInstance().executeTimePeriodStrategy(context, 5);
		}
		ChildConstantSharedPreference.setExecuteLock(context, false);
	}

	private static Date getDate(String datetime) {
		return StringUtil.isEmpty(datetime) ? null : DateTimeUtil.stringConvertDateTime(datetime);
	}

	private static Date later(Date a, Date b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return a.after(b) ? a : b;
	}
}
