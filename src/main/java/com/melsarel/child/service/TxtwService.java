package com.melsarel.child.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.activity.LauncherSelectGuideActivity;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.control.MarketBlackControl;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.entity.CleanMemoryEntity;
import com.melsarel.child.homekey.HomeKeyControl;
import com.melsarel.child.receiver.ConnectivityChangeReceiver;
import com.melsarel.child.receiver.NotificationCleanReceiver;
import com.melsarel.child.receiver.ScreenChangeReceiver;
import com.melsarel.child.receiver.ShutdownReceiver;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.AppSafeCheckUtil;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.receiver.TimeChangedReceiver;
import com.melsarel.library.util.OemConstantSharedPreference;

/**
 * The guard service of a logged-in child device. While it runs it
 * <ul>
 * <li>keeps the memory notification in the status bar (NotificationCleanReceiver) as its
 * foreground notification,</li>
 * <li>listens to screen on/off, shutdown and connectivity for the lock and the status reports,</li>
 * <li>keeps the minute alarm (TimeChangedReceiver) armed,</li>
 * <li>watches the Home key (HomeKeyControl), and</li>
 * <li>checks the app in front every CHECK_INTERVAL ms: the system settings guard, the market
 * black list and the lock-time policing (ChildCommonUtil.checkScreenlock).</li>
 * </ul>
 */
public class TxtwService extends Service {

	public static final long CHECK_INTERVAL = 1000;

	private static TxtwService serviceInstance;

	/** True between onCreate and onDestroy. */
	public static boolean isServiceRuning = false;

	/** Set when the service ends; the Home key thread of HomeKeyControl stops on it. */
	public static boolean txtwServiceIsExit = false;

	/** Set while a vendor screen opened after the parent password is allowed in front. */
	public static boolean isOpenUsb = false;

	/** Set when the own settings screen was opened from the no-desk launcher. */
	public static boolean notLauncherStartSeting = false;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private String lastTopPackage = "";

	public static TxtwService getServiceInstance() {
		return serviceInstance;
	}

	public static void startService(Context context) {
		context.startService(new Intent(context, TxtwService.class));
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, TxtwService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceInstance = this;
		isServiceRuning = true;
		txtwServiceIsExit = false;

		ScreenChangeReceiver.registerReceiver(this);
		ScreenChangeReceiver.addListener(ScreenLockControl.screenChangeListener);
		ScreenLockControl.registerBoradcastReceiver(this);
		ShutdownReceiver.addShutdownListener(DeviceStatusControl.listener);
		ConnectivityChangeReceiver.addConnectivityChangeListener(DeviceStatusControl.networkListener);
		TimeChangedReceiver.registerReceiver(this, TxtwService.class.getSimpleName());

		new HomeKeyControl().disableLongHomeKeyListener(this);

		TimeStrategy.getInstance().initCurrentStrategy(this);

		mHandler.postDelayed(checkRunnable, CHECK_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationCleanReceiver.notificationCurrent(this, NotificationCleanReceiver.NOTIFICATION_ID);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(checkRunnable);
		txtwServiceIsExit = true;
		isServiceRuning = false;
		ScreenChangeReceiver.removeListener(ScreenLockControl.screenChangeListener);
		ShutdownReceiver.removeShutdownListener(DeviceStatusControl.listener);
		ConnectivityChangeReceiver.removeConnectivityChangeListener(DeviceStatusControl.networkListener);
		TimeChangedReceiver.unregisterReceiver(this, TxtwService.class.getSimpleName());
		try {
			ScreenChangeReceiver.unregisterReceiver(this, TxtwService.class.getSimpleName());
			ScreenLockControl.unregisterBoradcastReceiver(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		stopForeground(true);
		if (serviceInstance == this) {
			serviceInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * Called by CleanMemoryReceiver after a clean elsewhere: shows the new use in the notification.
	 */
	public void updateCleanMemoryViewByEntity(CleanMemoryEntity entity) {
		NotificationCleanReceiver.refreshNotificationByBroadcase(this, NotificationCleanReceiver.NOTIFICATION_ID, entity);
	}

	/**
	 * With the desk in use (desk state 1) and another app as default home, opens the guide that
	 * lets the child pick this launcher.
	 */
	public void checkDeskAndSetting() {
		if (ChildConstantSharedPreference.getUserIsLogin(this)
				&& OemConstantSharedPreference.getHaveDeskSate(this) == 1
				&& !ChildCommonUtil.checkLwHome(this)) {
			Intent intent = new Intent(this, LauncherSelectGuideActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private final Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				checkForegroundApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	/**
	 * One pass of the foreground check.
	 */
	void checkForegroundApp() {
		if (!ChildConstantSharedPreference.getUserIsLogin(this) || isOpenUsb) {
			return;
		}
		String topPackage = "";
		String topClass = "";
		ComponentName cn = ChildCommonUtil.getTopComponentName(this);
		if (cn != null) {
			topPackage = cn.getPackageName();
			topClass = cn.getClassName();
		}
		if (StringUtil.isEmpty(topPackage)) {
			String processName = ChildCommonUtil.getTopActivityPkg5Top(this);
			topPackage = processName == null ? "" : processName;
		}
		if (StringUtil.isEmpty(topPackage)) {
			return;
		}

		// System settings only when entered from the launcher's own settings screen.
		if (!AppSafeCheckUtil.keepSysSetting(this, topPackage, lastTopPackage, notLauncherStartSeting)
				&& AppSafeCheckUtil.needGotoLwSetting(this, topPackage)) {
			ChildCommonUtil.startLauncherSettingsActivity(this);
		} else if (new MarketBlackControl().queryTopActivityIsBlack(topPackage, this)) {
			ChildCommonUtil.childGoToDesk(this);
		} else {
			ChildCommonUtil.checkScreenlock(this, topClass, topPackage);
		}
		lastTopPackage = topPackage;
	}
}
