/*
 * Decides whether the device is in its time-based lock state and enforces that state. It keeps the
 * package names and activity class names that may open while locked. It lets only the bound or
 * family numbers ring or dial out, mutes the ringer, media and alarm streams, and finishes the
 * lock activities on unlock. isScreenLock is the single test: the phone listener, the volume
 * receiver, the screen-change listener and the mute logic all call it first, and it only asks
 * TimeStrategy when a ScreenLockActivity instance exists. The allow sets are seeded in the static
 * block and grown later from a worker thread, so the mutable ones are synchronized wrappers.
 * Hang-ups are delayed 500 ms through a Handler bound to the main looper.
 */
package com.melsarel.child.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.ITelephony;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.activity.DeviceAdminActivity;
import com.melsarel.child.activity.LauncherSelectGuideActivity;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.activity.ScreenLockContactActivity;
import com.melsarel.child.activity.ScreenLockScheduleActivity;
import com.melsarel.child.activity.ScreenUnlockActivity;
import com.melsarel.child.dao.ScreenLockShowAppDao;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.receiver.PhoneReceiver;
import com.melsarel.child.receiver.ScreenChangeReceiver;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.LibApplication;
import com.melsarel.library.control.ServiceFileControl;
import com.melsarel.library.entity.Models;
import com.melsarel.library.homekey.HomeWatcher;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScreenLockControl {
	
	public static final int BOTTOM_SHOW_COUNT = 4;
	
	public static final int GRIDVIEW_NUM_COLUMNS = 4;
	
	public static final int GRIDVIEW_NUM_ROWS = 2;
	
	/**
	 * Compared against the courseware, homework and score preference values in displayWisdomTeach;
	 * any value other than 1 counts as not displayed.
	 */
	public static final int SCHOOL_PURVIEW_DISPLAY = 1;
	
	public static final int SCHOOL_PURVIEW_NOT_DISPLAY = 0;
	
	/**
	 * startOrDownload compares an entity's product type with this value; every other type takes
	 * the school branch.
	 */
	public static final int PRODUCT_TYPE_FAMILY = 1;
	
	private static final String TAG = ScreenLockControl.class.getSimpleName();
	
	/**
	 * Activity class names that may open during the lock, tested by isAllowOpenActivity. It is a
	 * synchronized wrapper because addScreenLockShowApp adds to it from a worker thread while
	 * listeners may read it.
	 */
	private static Set<String> classes = Collections.synchronizedSet(new HashSet<String>());
	
	public static final String[] SYSTEM_PHONE = {
		"com.android.phone",
		"com.android.contacts",
		"com.android.dialer",
		"com.lenovo.ideafriend",
		"com.android.incallui"}; 
	
	public static final String[] SYSTEM_INSTALLER = {
			"com.android.packageinstaller"};
	
	public static final String[] SYSTEM_RESOLVER = {"com.android.internal.app.ResolverActivity"};
	
	/**
	 * LW应用包名
	 */
	public static final String[] LW_APP_PACKAGE = {
		"com.lanveno.txtw.classroom", 
		"com.melsarel.learn.resources.lib", 
		"com.melsarel.school", 
		"com.lanveno.study"};
	
	/**
	 * 允许显示的应用包名
	 */
	public static final String[] ALLOW_PACKAGE = {
		"com.melsarel.touch.reading.lib",
		"com.noahedu.clickstudy",
		"com.noahedu.res",
		"com.noahedu.synclearning",
		"com.noahedu.primaryexam",
		"com.noahedu.magichanzicollege",
		"com.noahedu.recite.ui",
		"com.noahedu.midtesting",
		"com.noahedu.nss",
		"com.noahedu.flash",
		"com.android.deskclock"};//闹钟
	
	/**
	 * Filled only with the two activity names added in the static block; no method in this class
	 * adds to it later.
	 */
	public static Set<String> allowOnScreenLock = new HashSet<String>();
	
	/**
	 * Package names allowed during the lock; seeded from the arrays below, then grown by
	 * addAllowOnScreenLockPackageName, addWisdomDefaultEnableApp and addScreenLockShowApp.
	 */
	public static Set<String> allowOnScreenLockPackage = Collections.synchronizedSet(new HashSet<String>());
	
	static {
		allowOnScreenLock.add(LauncherSelectGuideActivity.class.getName());
		allowOnScreenLock.add(DeviceAdminActivity.class.getName());
		
		for (int i = 0; i < SYSTEM_PHONE.length; i ++) {
			allowOnScreenLockPackage.add(SYSTEM_PHONE[i]);
		}
		
		for (int i = 0; i < SYSTEM_INSTALLER.length; i ++) {
			allowOnScreenLockPackage.add(SYSTEM_INSTALLER[i]);
		}
		
		for (int i = 0; i < ALLOW_PACKAGE.length; i ++) {
			allowOnScreenLockPackage.add(ALLOW_PACKAGE[i]);
		}
		
		// The resolver entry is a class name, not a package, so it goes into classes rather than
		// the package set.
		for (int i = 0; i < SYSTEM_RESOLVER.length; i ++) {
			classes.add(SYSTEM_RESOLVER[i]);
		}
		
		for (int i = 0; i < LW_APP_PACKAGE.length; i ++) {
			allowOnScreenLockPackage.add(LW_APP_PACKAGE[i]);
		}
		
		// Listing the lock screen's own activities here makes isAllowOpenActivity return true for
		// them.
		classes.add(ScreenLockActivity.class.getName());
		classes.add(ScreenLockContactActivity.class.getName());
		classes.add(ScreenLockScheduleActivity.class.getName());
		
		classes.add(ScreenUnlockActivity.class.getName());
		
		classes.add("com.pelmetia.txtw.launcher.view.DownloadManagerActivity");
		
		/*移动课堂*/
		classes.add("com.lanveno.txtw.classroom.activity.TeachQuestioningActivity");
		classes.add("com.lanveno.txtw.classroom.activity.AttachImageListActivity");
		classes.add("com.lanveno.txtw.classroom.activity.AttachImageListActivity");
		classes.add("com.lanveno.txtw.classroom.activity.GraffitiAnswerActivity");
		classes.add("com.lanveno.txtw.classroom.activity.PicDetatilsActivity");
		classes.add("com.lanveno.txtw.classroom.activity.ClassroomScreenLockActivity");
	}
	
	public static void addAllowOnScreenLockPackageName(String packageName) {
		allowOnScreenLockPackage.add(packageName);
	}
	
	public static void addAllowOnScreenLockClassName(String className) {
		classes.add(className);
	}
	
	/**
	 * Adds a fixed list of five packages to the package allow set; calling it again changes
	 * nothing because the set ignores duplicates.
	 */
	public static void addWisdomDefaultEnableApp() {
		String[] wisdomEnablePackageName = {
				"com.zte.camera",
				"cn.zte.recorder",
				"cn.wps.moffice_eng",
				"com.android.gallery3d",
				"com.zte.milauncher",
		};
		for (int i = 0; i < wisdomEnablePackageName.length; i ++) {
			allowOnScreenLockPackage.add(wisdomEnablePackageName[i]);
		}
	}
	
	/**
	 * The teach and classroom flags live as static fields on ScreenLockActivity; these four
	 * methods only forward to them.
	 */
	public static void setScreenLockTeach(boolean flag) {
		ScreenLockActivity.IS_SCREEN_LOCK_TEACH = flag;
	}
	
	public static boolean isScreenLockTeach() {
		return ScreenLockActivity.IS_SCREEN_LOCK_TEACH;
	}
	
	public static void setScreenWisdomClassroom(boolean flag) {
		ScreenLockActivity.IS_SCREEN_WISDOM_CLASSROOM = flag;
	}
	
	public static boolean isScreenWisdomClassroom() {
		return ScreenLockActivity.IS_SCREEN_WISDOM_CLASSROOM;
	}
	
	public static boolean isAllowOpenActivity(String className) {
		// A null or empty name returns false before the set is consulted.
		return !StringUtil.isEmpty(className) && classes.contains(className);
	}
	
	/**
	 * Message codes for sHandler: 1 runs endCall, 2 runs endCallTwoCd, which is the fallback
	 * callEnd queues when its first attempt throws.
	 */
	private static final int MESSAGE_WHAT_ENDCALL = 1;
	private static final int MESSAGE_WHAT_ENDCALL_TWOCD = 2;
	
	/**
	 * End-call messages run on the main thread, whichever thread first loads this class (the data
	 * sync loads it from a background thread).
	 */
	private static Handler sHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The ITelephony is built when the message runs, from whatever ScreenLockActivity
			// instance exists at that moment.
			ITelephony it = new ITelephony(ScreenLockActivity.getInstance());
			switch (msg.what) {
			case MESSAGE_WHAT_ENDCALL: {
				it.endCall();
				break;
			}
			case MESSAGE_WHAT_ENDCALL_TWOCD: {
				it.endCallTwoCd();
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * 退出全屏
	 * @param activity
	 */
	public void exitFullScreen(Activity activity) {
		// Clears the fullscreen flag and forces not-fullscreen, so the window shows the status bar
		// again.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	
	public boolean displayWisdomTeach(Context context) {
		boolean displayCourseware = (ChildConstantSharedPreference.getCourseware(context) == SCHOOL_PURVIEW_DISPLAY);
		boolean displayHomework = (ChildConstantSharedPreference.getHomework(context) == SCHOOL_PURVIEW_DISPLAY);
		boolean displayQuestion = (ChildConstantSharedPreference.getScore(context) == SCHOOL_PURVIEW_DISPLAY);
		// The nested ternary is an OR of the three flags: for example, courseware 0 and homework 1
		// gives true without checking the score value.
		return displayCourseware ? true : displayHomework ? true : displayQuestion;
	}
	
	/**
	 * 获取当前星期
	 * @param context
	 * @return
	 */
	public static String getWeekday(Context context) {
		int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String[] weekday_array = context.getResources().getStringArray(R.array.arr_simple_weekday2);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
		// to 6; Wednesday is 4, which reads entry 3 of the array.
		return weekday_array[weekday - 1];
	}
	
	//启动广播接受者
	private static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Volume and ringer events are ignored unless the lock is active; inside it, both
			// actions reapply the mute, so a user who raises a volume has it set back to zero.
			if (isScreenLock()) {
				String action = intent.getAction();
				if ("android.media.RINGER_MODE_CHANGED".equals(action)) {
					setScreenLockRingVolume(context);
				} else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
					setScreenLockRingVolume(context);
				}
			}
		}
	};
	
	/**
	 * 注册广播接受者
	 */
	public static void registerBoradcastReceiver(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("android.media.RINGER_MODE_CHANGED");
		myIntentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
		// Must be paired with unregisterBoradcastReceiver on the same context; Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		context.registerReceiver(broadcastReceiver, myIntentFilter);
	}
	
	/**
	 * 注销广播接受者
	 * @param context
	 */
	public static void unregisterBoradcastReceiver(Context context) {
		context.unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * Call filter driven by PhoneReceiver. Outside the lock it only records the ringing number,
	 * which preLockScreen checks later if the lock starts while that call is still ringing.
	 */
	public static PhoneReceiver.OnPhoneStateChangedListener onPhoneStateChangedListener = new PhoneReceiver.OnPhoneStateChangedListener() {
		@Override
		public void onRinging(String incomingNumber) {//来电
			if (!isScreenLock()) {
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "接收到来电：但未锁屏，记录一下电话号码", true);
				ChildConstantSharedPreference.setLastedPhoneNum(LibApplication.getInstance(), incomingNumber);
			}else {
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "锁屏界面来电号码：" + incomingNumber, true);
				Log.e(TAG, "OnPhoneStateChangedListener onRinging incomingNumber : " + incomingNumber);
				
				// checkFamilyNumber returns true for a null or empty number, so a call whose
				// number is unknown is not ended.
				if(!checkFamilyNumber(ScreenLockActivity.getInstance(), incomingNumber, false)) {
					callEnd(ScreenLockActivity.getInstance());
				}
			}
		}
		
		@Override
		public void onNewOutgoingCall(Context context, Intent intent, BroadcastReceiver receiver) {//去电
			if (!isScreenLock()) {
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "接收到去电：但未锁屏，不处理", true);
			}else {
				String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "锁屏界面去电号码："+number, true);
				Log.e(TAG, "OnPhoneStateChangedListener onNewOutgoingCall number : " + number);
				if(!checkFamilyNumber(ScreenLockActivity.getInstance(), number, true)) {
					// Clearing the result data of the ordered outgoing-call broadcast stops the
					// dial; callEnd is also queued to hang up a call that is already connecting.
					receiver.setResultData(null); 
					callEnd(ScreenLockActivity.getInstance());
				}
			}
		}
		
		@Override
		public void onOffhook(String incomingNumber) {//接听
			if (isScreenLock()) {
				Log.e(TAG, "OnPhoneStateChangedListener onOffhook incomingNumber : " + incomingNumber);
				// Answering a permitted call while locked lets the lock screen show the call in
				// progress.
				if(ScreenLockActivity.getInstance() != null) {
					ScreenLockActivity.getInstance().showOffhook(incomingNumber);
				}
			}
		}
		
		@Override
		public void onIdle(String incomingNumber) {//无任何状态
			// The call is over, so the number onRinging saved belongs to no call any more.
			ChildConstantSharedPreference.setLastedPhoneNum(LibApplication.getInstance(), "");
			if (isScreenLock()) {
				Log.e(TAG, "OnPhoneStateChangedListener onIdle incomingNumber : " + incomingNumber);
				ScreenLockActivity.getInstance().hindCall();
				// The contact list is refreshed only if its activity is still open, so call
				// records made during the lock can appear.
				if (ScreenLockContactActivity.getmScreenLockContactActivity() != null && !ScreenLockContactActivity.getmScreenLockContactActivity().isFinishing()) {
					ScreenLockContactActivity.getmScreenLockContactActivity().refreshContactListView();
				}
			}
		}
	};
	
	/**
	 * Starts at true and only narrows it. An empty number or a special number passes. When the
	 * family list is not shown, the number must equal the bound phone as an exact string, so "123"
	 * and "+123" differ. Otherwise FamilyNumberControl decides, told whether a local service time
	 * exists and whether the call is outgoing.
	 */
	public static boolean checkFamilyNumber(Context context, String phoneNumber, boolean isOutGoingCall) {
		boolean result = true;
		if (!StringUtil.isEmpty(phoneNumber)) {
			FamilyNumberControl fnc = new FamilyNumberControl();
			if(!fnc.isSpecialPhoneNum(phoneNumber,context)) {//如果是特权号码，不需要验证家人号码
				if(!ScreenLockContactActivity.showFamilyNumber(context)) {
					String bindPhone = ChildConstantSharedPreference.getBindPhone(context);
					result = phoneNumber.equals(bindPhone);
				} else {
					boolean isServiceTime = LibCommonUtil.getServiceTimeOfLocal(context) != null;
					result = fnc.isFamilyNumber(phoneNumber, context, isServiceTime, isOutGoingCall);
				}
			}
		}
		return result;
	}
	
	public static void callEnd(Context context) {
		try {
			// On one specific model the hang-up is requested through a broadcast; every other
			// model queues message 1 for 500 ms later.
			if (Models.isModel("ZTE B880")) {
				StartActivityUtil.sendBroadcast(context, "com.melsarel.library.receiver.end_call_action");
			} else {
				/*延时500ms挂断电话*/
				sHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ENDCALL, 500);
			}
		} catch (Exception e) {
			/*延时500ms挂断电话*/
			sHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ENDCALL_TWOCD, 500);
			// If the first path throws, message 2 is queued with the same delay and the exception
			// text is written to the log file.
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
		}
	}
	
	/**
	 * Re-enables the keyguard outside the lock and disables it during the lock, and only for a
	 * logged-in user; the listener always returns false.
	 */
	public static ScreenChangeReceiver.OnScreenChangeListener screenChangeListener = new ScreenChangeReceiver.OnScreenChangeListener() {
		@Override
		public boolean onChanged(Context context, Intent intent) {
			//如果用户已登录，进行锁屏处理
			if (ChildConstantSharedPreference.getUserIsLogin(context)) {
				if (!isScreenLock()) {	//未锁屏，启动键盘锁
					ChildCommonUtil.reenableKeyguard(context);
				} else {	//锁屏，关闭键盘锁
					ChildCommonUtil.disableKeyguard(context);
				}
			}
			
			return false;
		}
	};
	
	/**
	 * 判断是否锁屏
	 * @return
	 */
	public static boolean isScreenLock() {
		boolean isScreenLock = false;
		// The device counts as locked only when the lock activity exists and the strategy's second
		// flag is true. The same strategy is used for the log line.
		boolean[] currentStrategy = ScreenLockActivity.getInstance() == null ? null
				: TimeStrategy.getInstance().getCurrentStrategy(ScreenLockActivity.getInstance());
		// Each true result also writes a log line, and every listener and mute pass in this class
		// calls this method.
		if (currentStrategy != null && currentStrategy[1]) {
			isScreenLock = true;
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "判断当前是否锁屏    currentStrategy[0]--->"+ currentStrategy[0] +
					"--- currentStrategy[1]---->"+ currentStrategy[1] +"---ScreenLockActivity.getInstance()->" + ScreenLockActivity.getInstance(), true);
		}
		return isScreenLock;
	}
	
	/**
	 * 关闭锁屏界面
	 */
	public static void unlock() {
		// Finishes all four lock-related activities, then removes each from LibApplication's own
		// activity list.
		finishActivity(ScreenLockActivity.getInstance());
		finishActivity(ScreenLockContactActivity.getmScreenLockContactActivity());
		finishActivity(ScreenLockScheduleActivity.getInstance());
		finishActivity(ScreenUnlockActivity.getInstance());
		
		LibApplication.getInstance().removeActivity(ScreenLockActivity.getInstance());
		LibApplication.getInstance().removeActivity(ScreenLockContactActivity.getmScreenLockContactActivity());
		LibApplication.getInstance().removeActivity(ScreenLockScheduleActivity.getInstance());
		LibApplication.getInstance().removeActivity(ScreenUnlockActivity.getInstance());
	}
	
	/**
	 * Exceptions from finish are swallowed, so one failure does not keep unlock from finishing the
	 * remaining activities.
	 */
	private static void finishActivity(Activity activity) {
		if (activity != null) {
			try {
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	 /**
     * 锁屏时处理铃声
     */
	public static void setScreenLockRingVolume(Context context) {
		//如果处于锁屏，且锁屏模式为静音的情况
		if (isScreenLock() && isLockModeSilent(context)) {
			// Mutes only when the lock is active and the silent lock mode is chosen, and stores
			// false in the recover-ring-mode preference before touching any stream.
			ChildConstantSharedPreference.setRecoverRingMode(context, false);
			//手机铃声静音
			int currentRingMode = ChildCommonUtil.getRingerMode(context);
			// Each change made here can fire the ringer or volume broadcast that calls this method
			// again. Because every step is guarded, the second pass finds the ringer already
			// silent and both volumes at zero, and changes nothing.
			if (currentRingMode != AudioManager.RINGER_MODE_SILENT) {
				ChildCommonUtil.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
			}
			//多媒体播放静音
			int currentMultiMediaVolume = ChildCommonUtil.getCurrentMultiMediaVolume(context);
			if (currentMultiMediaVolume > 0) {
				ChildCommonUtil.setStreamVolume(context, AudioManager.STREAM_MUSIC, 0, 0);
			}
			//闹钟静音
			int currentAlarmVolume = ChildCommonUtil.getCurrentAlarmVolume(context);
			if (currentAlarmVolume > 0) {
				ChildCommonUtil.setStreamVolume(context, AudioManager.STREAM_ALARM, 0, 0);
			}
		}
	}
	
	/**
	 * 是否设置锁屏后设置为“静音”
	 * @param context
	 */
	public static boolean isLockModeSilent(Context context) {
		// Version 2 reads the screen-lock silent preference; every other version reads the
		// lock-mute preference.
		if(LibConstantSharedPreference.getVersion(context) == 2) {
			return ChildConstantSharedPreference.getScreenLockModeSilent(context);
		} else {
			return ChildConstantSharedPreference.getLockMute(context);
		}
	}

	/**
	 * 检查锁屏需要显示的应用信息,在子线程中执行耗时操作，不要在UI线程执行
	 * @param context
	 */
	public static void addScreenLockShowApp(final Context context) {
		// The try block only covers starting the thread; an exception thrown inside run is not
		// caught by it.
		try{
			new Thread() {
				@Override
				public void run() {
					ScreenLockShowAppDao dao = new ScreenLockShowAppDao(context);
					List<ScreenLockShowAppEntity> list = dao.getAll();
					if(list != null) {
						for(ScreenLockShowAppEntity entity : list) {
							String className = entity.getClassName();
							String packageName = entity.getPackageName();
							// Flag 1 allows the exact activity class. Otherwise, an entry from
							// this app's own package also allows its class name, and flag 0 allows
							// the whole package. Entries with any other flag from another package
							// are skipped.
							if(entity.getSysFlag()==1) {//自己的应用，直接设置类名
								if(!StringUtil.isEmpty(className)) {
									addAllowOnScreenLockClassName(className);
								}
							} else {
								if (context.getPackageName().equals(packageName)) { //自身的应用，设置类名
									if(!StringUtil.isEmpty(className)) {
										addAllowOnScreenLockClassName(className);
									}
								} else if(entity.getSysFlag()==0 && !StringUtil.isEmpty(packageName)) {//系统的全部放过
									addAllowOnScreenLockPackageName(packageName);
								}
							}
						}
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Own classes known to ScreenLockShowAppControl start directly. An empty package shows a
	 * data-error toast. Family entries launch by package, adding the class when one is given.
	 * School entries need a class name and go through a download via WisdomClassroomControl, and
	 * for the classroom package the class name is dropped before that call.
	 */
	public static void startOrDownload(Context context, ScreenLockShowAppEntity entity) {
		if (entity != null) {
			String packageName = entity.getPackageName();
			String className = entity.getClassName();
			Set<String> ssc = ScreenLockShowAppControl.getClassSelf();
			//自身
			if (ssc.contains(className)) {
				StartActivityUtil.startActivityByClassName(context, className);
			} else if(StringUtil.isEmpty(packageName)){
				ToastUtil.ToastLengthShort(context, context.getString(R.string.str_data_error));
			} else {
				if (entity.getProductType() == PRODUCT_TYPE_FAMILY) {	//家长管理
					if (TextUtils.isEmpty(className)) {
						StartActivityUtil.startActivity(context, entity.getPackageName());
					} else {
						StartActivityUtil.startActivity(context, packageName, className);
					}
				} else {	//学校管理
					if (StringUtil.isEmpty(className)) {	//错误数据
						ToastUtil.ToastLengthShort(context, context.getString(R.string.str_data_error));
					} else {
						if (entity.getPackageName().equals("com.lanveno.txtw.classroom")) {
							className = null;
						}
						WisdomClassroomControl.downloadAppByUrl(context, 
								ServiceFileControl.getServiceFilePath(context, entity.getDownloadPath()), 
								entity.getSoftName(), packageName, className);
					}
				}
			}
		}
	}
	
	public void onWindowFocusChanged(final Context context) {
		// Starts a new thread on every call, so the package scan below stays off the caller's
		// thread.
		new Thread() {
			@Override
			public void run() {
				stopScreenLockDisableApp(context);
			}
		}.start();
	}
	
	public void stopScreenLockDisableApp(Context context) {
		//定制机型上关闭锁屏时不允许运行的应用
		if ((CustomMachineUtil.isLwMachine(context) && Models.isModel("ZTE B880"))) {
			ScreenLockShowAppControl control = new ScreenLockShowAppControl();
			String packageNameSelf = context.getPackageName();
			
			String[] allowPN = ChildSystemInfo.VERIFICATION_ALLOW_PACKAGENAME;
			Set<String> saPN = new HashSet<String>();
			for (String str : allowPN) {
				saPN.add(str);
			}
			
			// GET_UNINSTALLED_PACKAGES also lists apps whose data remains after uninstall; system
			// apps and their updates are skipped.
			List<ApplicationInfo> appInfos = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			for (ApplicationInfo appInfo : appInfos) {
				String packageName = appInfo.packageName;
				if (ApplicationManageUtil.isSystemAppOrUpdate(appInfo)) {
					continue;
				}
				// A package is force-stopped only when it passes all four tests: its name is not
				// empty, ScreenLockShowAppControl does not allow it, the verification list does
				// not hold it, and it is not this app.
				if (!StringUtil.isEmpty(packageName) && !control.isScreenLockAllowOpen(context, packageName) && 
						!saPN.contains(packageName) && !packageName.equals(packageNameSelf)) {
					//如果不在应用名单中，关闭进程
					ChildCommonUtil.forceStopApp(context, packageName);
				}
			}
		}
	}
	
	public static void preLockScreen(Context context) {
		// Closes system dialogs and sends the alarm snooze broadcast before the lock screen takes
		// over, so neither stays on top of it.
		HomeWatcher.closeSysDialogBroadcast(context, 500);
		Intent tostr = new Intent();// 传递Intent
		tostr.setAction("com.android.deskclock.ALARM_SNOOZE");//闹钟延时提醒广播
		context.sendBroadcast(tostr);
		
		// This is the number onRinging saved while the device was unlocked; onIdle clears it to
		// "", and an empty number passes checkFamilyNumber.
		final String num = ChildConstantSharedPreference.getLastedPhoneNum(context);
		final ITelephony it = new ITelephony(context);
		if (checkFamilyNumber(context, num, false)) {
			// A permitted call that is still ringing is shown on the lock screen, after a 500 ms
			// pause that gives ScreenLockActivity time to exist.
			if (it.isRinging()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Runs 500 ms later, posted to the main thread. Nothing is shown if
						// ScreenLockActivity.getInstance() is still null by then.
						sHandler.post(new Runnable() {
							@Override
							public void run() {
								if (ScreenLockActivity.getInstance() != null) {
									ScreenLockActivity.getInstance().showIncoming(num);
								}
							}
						});
					}
				}).start();
			}
		} else {
			// A number that fails the check ends its call, ringing or answered; onIdle clears the
			// number once that call is over.
			it.endCall();
		}
	}
}
