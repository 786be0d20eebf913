/*
 * Static helpers for the child-side control app. They build request parameters, decide whether the
 * foreground activity may stay open and launch the lock screen when it may not, and manage which
 * launcher is the default home. They also toggle app components, change audio, keyguard and
 * airplane settings, run logout and reset sequences, and check whether an app may open under the
 * school mode and its review status. The foreground checks read the top task from ActivityManager
 * and pass through a fixed order of gates: settings-page exception, lock-teach state, login, time
 * strategy, whitelist and allow-lists. Shared static state includes
 * ScreenLockControl.allowOnScreenLockPackage (grown by addAllowOnScreenLockPackage), the cached
 * status-bar service and its probe flags, the keyguard lock, the cached launcher list and the
 * lock-check counter. The fare reminder methods use instance fields, so they need an instance of
 * the class.
 */
package com.melsarel.child.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.OsVersionUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.ChildApplication;
import com.melsarel.child.R;
import com.melsarel.child.activity.ActivateActivity;
import com.melsarel.child.activity.DeviceAdminActivity;
import com.melsarel.child.activity.LwBrowserShortcutActivity;
import com.melsarel.child.activity.SelecteDefaultLauncher;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.control.SchoolSoftBlackControl;
import com.melsarel.child.control.SchoolSoftWhiteControl;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.control.ScreenLockShowAppControl;
import com.melsarel.child.control.ScreenLockWhiteListControl;
import com.melsarel.child.dao.AbstractDataBaseDao;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.dao.HolidayDao;
import com.melsarel.child.dao.LeaveDao;
import com.melsarel.child.dao.TimeSchoolDao;
import com.melsarel.child.receiver.ConnectivityChangeReceiver;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.strategy.PhoneScreenStrategy;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.LibApplication;
import com.melsarel.library.activity.PaymentOrderActivity;
import com.melsarel.library.control.DeviceMangeControl;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.FareTipControl;
import com.melsarel.library.control.TxtwDeviceAdminControl;
import com.melsarel.library.entity.ApplicationEntity;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.DialogAlert;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.FareSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Almost every member is static; only the fare reminder dialogs and their listeners are instance
 * members, because they keep the dialog they opened so they can check it and dismiss it later.
 */
public class ChildCommonUtil{
	/**
	 * Preference key that getLowVersionChildUserName reads first, before it falls back to the
	 * named "UsernameSp" preference file.
	 */
	final static private String childUserName = "ChildUserName";
	/**
	 * 锁屏检查计数
	 */
	static private long index = 0;
	
	/**
	 * 页面拦截控制器
	 */
	private static ScreenLockShowAppControl mScreenLockShowAppControl = new ScreenLockShowAppControl();
	
	/**
	 * Confirm dialog from showLsswFareRemindDialog; it is kept so a second dialog is not stacked
	 * while one is showing, and so WidgetOnClickListener can dismiss it.
	 */
	DialogConfirm fareDialog = null;
	/**
	 * Alert dialog from showLsswFareRemindDialogCommon, kept for the same reason and dismissed by
	 * the listener field further down.
	 */
	DialogAlert fareDialogAlert = null;
	
	/**
	 * Button ids passed to WidgetOnClickListener; only submit has its own case, and cacel just
	 * reaches the dismiss after the switch.
	 */
	private static final int submit = 0;
	private static final int cacel = 1;

	/**
	 * Created lazily by initKeyguardManager and then shared, so reenableKeyguard works on the same
	 * lock that disableKeyguard disabled.
	 */
	private static KeyguardManager mKeyguardManager = null;
	private static KeyguardManager.KeyguardLock mKeyguardLock = null;
	
	/**
	 * Seeded in the static block with one activity class name; the screen-lock checks in this
	 * class read ScreenLockControl.allowOnScreenLock instead of this set.
	 */
	private static Set<String>  allowOnScreenLock = new HashSet<String>();
	
	static{
		allowOnScreenLock.add("com.melsarel.child.activity.LauncherSelectGuideActivity");
	}
	
	/**
	 * 得到请求服务器的默认参数，包含bind_id
	 * 
	 * @param mContext
	 * @return
	 */
	public static Map<String, Object> getHttpMapParameter(Context mContext) {
		// A new map on every call, so callers can add their own keys without touching another
		// request's parameters.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bind_id", LibConstantSharedPreference.getBindId(mContext));
		return map;
	}

	/**
	 * 得到请求服务器的默认参数，包含bind_id和分页信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static Map<String, Object> getHttpMapParameter(Context mContext, int pageNum, int pageSize) {
		// Builds on the single-argument overload and adds paging; for example, page 2 with size 20
		// gives {bind_id, cur_page=2, page_size=20}.
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(mContext);
		map.put("cur_page", pageNum);
		map.put("page_size", pageSize);
		return map;
	}
	
	/**
	 * 直接跳转到桌面
	 */
	public static void childGoToDesk(Context context){
		System.out.println("context---->"+context);
		// Ordinary custom machines and the OEM type from the string resource always open the fixed
		// Launcher class; other devices go to the class chosen by getLauncherClassName, and only
		// when the user is logged in.
		if(CustomMachineUtil.isOrdinaryCustomMachine(context) || "LWSJSCDX".equals(context.getString(R.string.str_oem_type))){
			StartActivityUtil.startActivity(context, "com.lanveno.lwgj.child", "com.lanveno.lwgj.child.Launcher");
		}else{
			// When no user is logged in, nothing is started at all.
			if(ChildConstantSharedPreference.getUserIsLogin(context)){
				StartActivityUtil.startActivity(context, "com.lanveno.lwgj.child",getLauncherClassName(context));
			}
		}
	}
	
	/**
	 * 阻止跳转到自身
	 * @param context
	 */
	public static void interceptActivityGoToSelf(Context context){
		String className = "";
		// Ordinary custom machines always get the fixed Launcher; other devices are redirected
		// only when logged in, and then to the system home when desk state is 0 or to the child
		// Launcher otherwise.
		if(CustomMachineUtil.isOrdinaryCustomMachine(context)){
			className = "com.lanveno.lwgj.child.Launcher";
			StartActivityUtil.startActivity(context, "com.lanveno.lwgj.child", className);
		}else{
			if(ChildConstantSharedPreference.getUserIsLogin(context)){
				className = "com.lanveno.lwgj.child.Launcher";
				// Desk state 0 sends the user to a native launcher through startNativeDesk instead
				// of this app's own Launcher.
				if(OemConstantSharedPreference.getHaveDeskSate(context) == 0){
					startNativeDesk(context);
				}else{
					StartActivityUtil.startActivity(context, "com.lanveno.lwgj.child", className);
				}
			}
		}
	}
	
	
	/**
	 * 获取相对应的桌面Activity路径
	 * @param context
	 * @return
	 */
	public static String getLauncherClassName(Context context){
		// The Launcher class is the default; only desk state 0 changes it, choosing by business
		// version. For example, state 0 with version 1 gives the manage activity, state 0 with
		// version 2 gives NoLauncher, and state 1 keeps Launcher.
		String className = "com.lanveno.lwgj.child.Launcher";
		if(OemConstantSharedPreference.getHaveDeskSate(context) == 0){
			if(LibConstantSharedPreference.getBusinessVersion(context) == 1){
				className = "com.lanveno.lwgj.child.LsswNoLauncherManageActivity";
			}else{
				className = "com.lanveno.lwgj.child.NoLauncher";
			}
		}
		return className;
	}
	
	
	/**
	 * 给设备添加乐网浏览器快捷方式
	 */
	public static void addLwShortCut(Context mContext){
		// Runs once: the created flag is set at the end even on the machine branch where no
		// shortcut is made, so that branch is not retried. The OEM-type skip leaves the flag
		// unset.
		if(ChildConstantSharedPreference.getIsCreateBrowserShortcut(mContext) ==  false && !"LWSJSCDX".equals(mContext.getString(R.string.str_oem_type))){
			if(!CustomMachineUtil.isLwMachine(mContext)){	
				// Any old browser shortcut pointing at the other package's MainActivity is deleted
				// before the new one is created, so the home screen does not show two.
				ApplicationManageUtil.deleteShortCut(mContext, mContext.getString(R.string.browser), "com.garralia.txtw", "com.garralia.txtw.activity.MainActivity");
				ApplicationManageUtil.createShortCut(mContext, R.drawable.hotseat_browser, R.string.browser, LwBrowserShortcutActivity.class);				
			}
			ChildConstantSharedPreference.setIsCreateBrowserShortcut(mContext, true);
		}
	}
	
	/**
	 * 启动展示设置页面
	 * @param context
	 */
	public static void startLauncherSettingsActivity(Context context){
			// Desk state 1 opens the library's settings activity; any other state opens the
			// no-launcher manage activity.
			String className = "com.lanveno.lwgj.child.LsswNoLauncherManageActivity";
			if(OemConstantSharedPreference.getHaveDeskSate(context) == 1){
				className = "com.pelmetia.txtw_lib.activity.LauncherSettingsActivity";
			}
			 ComponentName componentName = new ComponentName("com.lanveno.lwgj.child", className);  
			  
	       Intent intent = new Intent();  
	       
	       intent.setComponent(componentName);  
	       // The extra marks the launch as automatic rather than user-driven. NEW_TASK lets a
	       // non-activity context start it, and CLEAR_TASK replaces whatever task already holds
	       // that activity.
	       intent.putExtra("fromManually", false);
	       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	       
	       StartActivityUtil.startActivity(context, intent);
	}
	
	/**
	 * 判断当前顶端应用是否是白名单应用
	 * @param ctx
	 * @return
	 */
	public static boolean appIsWhite(Context ctx){
		// The package comes from the running-task top and is an empty string when unknown; the
		// whitelist lookup then decides on that value.
		String topPackageName = getTopActivityPkg(ctx);	
		return new ScreenLockWhiteListControl().queryTopActivityIsWhite(topPackageName, ctx);
	}
	
	/**
     * 判断当前窗口是不是允许窗口，需要时启动锁屏页面
     * 
     * @param mContext Context
     * @param topClassName 当前窗口名
     * @return <p>
     *         false:不是允许窗口
     *         </p>
     *         <p>
     *         true:是允许窗口
     *         </p>
     */
    public static boolean isAllowOpenActivityAndroid5(Context mContext, String topClassName) {
    	// Returns false at the early gates (lock teaching, own app with a class ScreenLockControl
    	// accepts, not logged in, no strategy, strategy gate off) and on the school or allow-list
    	// match. Otherwise it returns true, including right after the lock screen has been
    	// started.
    	String topPackageName = getTopActivityPkg(mContext);
    	boolean isAllowOpenActivity=true;
    	boolean selfApplication=false;;
    	// selfApplication is true only when the top package is exactly the hard-coded child
    	// package.
    	if(topPackageName.equals("com.lanveno.lwgj.child")){
    		selfApplication = true;
    	}else{
    		selfApplication = false;
    	}
    	// The launcher settings activity inside the own package passes for the SCDX1 OEM before
    	// any other gate runs.
    	if(isOemSCDX(mContext) && selfApplication && topClassName.equals("com.pelmetia.txtw_lib.activity.LauncherSettingsActivity")){
    		isAllowOpenActivity = true;
			return isAllowOpenActivity;
    	}
    	
    	// While lock teaching is active, the method stops with false before login or strategy are
    	// checked.
    	if(ScreenLockControl.isScreenLockTeach()) {
			isAllowOpenActivity = false;
			return isAllowOpenActivity;
		}
    	
    	if (selfApplication && ScreenLockControl.isAllowOpenActivity(topClassName)) {
    		isAllowOpenActivity = false;
			return isAllowOpenActivity;
		}
		if (!ChildConstantSharedPreference.getUserIsLogin(mContext)) {
			isAllowOpenActivity = false;
			return isAllowOpenActivity;
		}
		                        
		// The strategy array comes from TimeStrategy; a null array or a false value at index 1
		// (read as netState) ends the check with false and no lock.
		boolean[] statges = TimeStrategy.getInstance().getCurrentStrategy(mContext);
		
		if(statges==null){
			isAllowOpenActivity = false;
			return isAllowOpenActivity;
		}
		boolean netState = statges[1];
		if(netState == false){
			isAllowOpenActivity = false;
			return isAllowOpenActivity;
		}
		//判断顶端应用是否是白名单应用，不是则取消状态栏，不允许打开页面
		boolean appIsWhite = appIsWhite(mContext);
		// Only a top app that is not whitelisted reaches the status-bar collapse and the lock
		// decision below.
		if(!appIsWhite){
			//取消状态栏
			disableStatusBar(mContext);
			
			// When this app is not the default home and the top package is the framework package
			// "android", the method returns true without locking.
			if (!checkLwHome(mContext) && topPackageName.equalsIgnoreCase("android")) {
				return isAllowOpenActivity;
			}
			
			// 设备管理器放行
			if (!new TxtwDeviceAdminControl().isAdminActive(mContext) && (topClassName.contains("DeviceAdminAdd") || DeviceAdminActivity.class.getName().equals(topClassName))) {
				// Reached only while device admin is inactive and the top class is a device-admin
				// add screen or DeviceAdminActivity; returning here keeps the lock off so
				// activation can finish.
				return isAllowOpenActivity;
			}
			// Substring matches on the class name, plus both ScreenLockControl allow-lists, return
			// false without launching the lock.
			if (topClassName.contains("com.melsarel.school")||topClassName.contains("com.lanveno.study")||topClassName.contains("com.melsarel.learn.resources.lib")
						|| ScreenLockControl.allowOnScreenLock.contains(topClassName)|| ScreenLockControl.allowOnScreenLockPackage.contains(topPackageName)) {
					isAllowOpenActivity = false;
					return isAllowOpenActivity;
			}
				
			// Stays true unless a settings class matches below; a match sends the user to the
			// launcher settings page instead of the lock.
			boolean lockPhoneScreen = true;
				
			//乐能的Launchersetting设置页面放行
			if(isOemSCDX(mContext) && !CustomMachineUtil.isLwMachine(mContext)){
				// Only on the SCDX1 OEM and on devices that are not the machine type, a top class
				// listed in SettingClassNames clears the flag, opens the launcher settings page,
				// and skips the lock.
				for(int i=0; i<ChildSystemInfo.SettingClassNames.length; i++){
					if(ChildSystemInfo.SettingClassNames[i].equals(topClassName)){
						ChildConstantSharedPreference.setNotLauncherStartSeting(mContext,false);
						startLauncherSettingsActivity(mContext);
						lockPhoneScreen = false;
						break;
					}
				}
			}

			if (lockPhoneScreen) {
				// The lock screen is started here, and the method still returns true.
				PhoneScreenStrategy.getInstance().startScreenLockActivity(mContext);
			}
			
		}
        
        return isAllowOpenActivity;
    }
	
	/**
	 * 是否允许进入页面
	 * @param topClassName
	 * @return
	 */
	public static boolean isAllowOpenActivity(Context mContext, String topClassName){
		// Same gates as the Android 5 variant, with three differences. It does not check for the
		// own package. Lock teaching and an accepted class return true. It never starts the lock
		// screen itself. In the non-white branch it returns true unless an allow-list matches or a
		// settings class was redirected.
		String topPackageName = getTopActivityPkg(mContext);
		boolean isAllowOpenActivity = true;
		// Unlike the Android 5 variant, this settings exception does not require the top package
		// to be the own app.
		if(isOemSCDX(mContext) && topClassName.equals("com.pelmetia.txtw_lib.activity.LauncherSettingsActivity")){
			isAllowOpenActivity = true;
			return isAllowOpenActivity;
    	}
		if(ScreenLockControl.isScreenLockTeach()) {
			return isAllowOpenActivity;
		}
		
		// Any class that ScreenLockControl accepts passes here, whatever its package.
		if (ScreenLockControl.isAllowOpenActivity(topClassName)) {
			return isAllowOpenActivity;
		}
		if (!ChildConstantSharedPreference.getUserIsLogin(mContext)) {
			isAllowOpenActivity = false;
			return isAllowOpenActivity;
		}
		                        
		// A null strategy array or a false value at index 1 gives false.
		boolean[] statges = TimeStrategy.getInstance().getCurrentStrategy(mContext);
		
		if(statges==null){
			isAllowOpenActivity = false;
			return isAllowOpenActivity;
		}
		boolean netState = statges[1];
		if(netState == false){
			isAllowOpenActivity = false;
			return isAllowOpenActivity;
		}
		//判断顶端应用是否是白名单应用，不是则取消状态栏，不允许打开页面
		boolean appIsWhite = appIsWhite(mContext);
		// The status bar is still collapsed in this branch, even though this method does not
		// launch the lock.
		if(!appIsWhite){
			//取消状态栏
			disableStatusBar(mContext);
			
			if (!checkLwHome(mContext) && topPackageName.equalsIgnoreCase("android")) {
				return isAllowOpenActivity;
			}
			
			// 设备管理器放行
			if (!new TxtwDeviceAdminControl().isAdminActive(mContext) && (topClassName.contains("DeviceAdminAdd") || DeviceAdminActivity.class.getName().equals(topClassName))) {
				return isAllowOpenActivity;
			}
			if (topClassName.contains("com.melsarel.school")||topClassName.contains("com.lanveno.study")||topClassName.contains("com.melsarel.learn.resources.lib")
						|| ScreenLockControl.allowOnScreenLock.contains(topClassName)|| ScreenLockControl.allowOnScreenLockPackage.contains(topPackageName)) {
					isAllowOpenActivity = false;
					return isAllowOpenActivity;
			}
				
			boolean lockPhoneScreen = true;
				
			//乐能的Launchersetting设置页面放行
			if(isOemSCDX(mContext) && !CustomMachineUtil.isLwMachine(mContext)){
				// A matched settings class opens the launcher settings page, and the method then
				// falls through to return false.
				for(int i=0; i<ChildSystemInfo.SettingClassNames.length; i++){
					if(ChildSystemInfo.SettingClassNames[i].equals(topClassName)){
						ChildConstantSharedPreference.setNotLauncherStartSeting(mContext,false);
						startLauncherSettingsActivity(mContext);
						lockPhoneScreen = false;
						break;
					}
				}
			}

			// With no settings redirect, the method returns true and leaves the lock decision to
			// the caller.
			if (lockPhoneScreen) {
				return isAllowOpenActivity;
			}
			isAllowOpenActivity = false;
		}
        
        return isAllowOpenActivity;
	}
	
	/**
	 * 判断顶层Activity的包名，如果要屏蔽则以Lock的方式
	 * @param mContext
	 * @param topClassName
	 * @param pkgName
	 */
	public static void checkScreenlock(Context mContext, String topClassName, String pkgName){
		// Void variant that takes the top package from the caller. It launches the lock itself,
		// and the whole body is in a try, so an exception is only printed.
		try {
			// 当前顶端应用包名
			String topPackageName = pkgName;
			// This settings exception checks only the class name, like isAllowOpenActivity.
			if(isOemSCDX(mContext) && topClassName.equals("com.pelmetia.txtw_lib.activity.LauncherSettingsActivity")){
				return;
	    	}
			if(ScreenLockControl.isScreenLockTeach()) {
				return;
			}
			
			if (ScreenLockControl.isAllowOpenActivity(topClassName)) {
				return;
			}
			if (!ChildConstantSharedPreference.getUserIsLogin(mContext)) {
				return;
			}
			boolean[] statges = TimeStrategy.getInstance().getCurrentStrategy(mContext);
			if(statges==null){
				return;
			}
			boolean netState = statges[1];
			if(netState == false){
				// index is a static counter that grows on each call while the strategy gate is off
				// and is not reset here. For example, calls that take it to 100, 200 or 300 run
				// the unlock strategy, and every other call just returns.
				index ++;
				//每100次执行一次解锁策略
				if(index % 100 == 0){
					PhoneScreenStrategy.getInstance().executeUnLockStrategy(mContext);
				}
				
				return;
			}
			
			boolean appIsWhite = appIsWhite(mContext);

			if(!appIsWhite){
				//取消状态栏
				disableStatusBar(mContext);

				// The framework-package exception works the same as in the other two checks.
				if (!checkLwHome(mContext) && topPackageName.equalsIgnoreCase("android")) {
					return;
				}
				
				// 设备管理器放行
				if (!new TxtwDeviceAdminControl().isAdminActive(mContext) && (topClassName.contains("DeviceAdminAdd") || DeviceAdminActivity.class.getName().equals(topClassName))) {
					return;
				}
				// Unlike the other checks, the package allow-list is not part of this early
				// return; it is handled by isPopDialog below.
				if (topClassName.contains("com.melsarel.school")||topClassName.contains("com.lanveno.study")||topClassName.contains("com.melsarel.learn.resources.lib")
							|| ScreenLockControl.allowOnScreenLock.contains(topClassName)) {
						return;
				}
				//允许锁屏时打开的包中，短信编辑页面仍需锁屏
		        boolean isPopDialog = false;
		        // A package on the allow-list skips the lock unless its top class is the
		        // message-compose activity. For example, its inbox passes but compose locks, and
		        // any package not on the list locks.
		        if(ScreenLockControl.allowOnScreenLockPackage.contains(topPackageName)){
		        	isPopDialog = false;
		        	if(topClassName.equals("com.android.mms.ui.ComposeMessageActivity")){
		        		isPopDialog = true;
		        	}
					
		        }else{
	              	isPopDialog = true;
		        }

		        //乐能的Launchersetting设置页面放行
		        if(isOemSCDX(mContext) && !CustomMachineUtil.isLwMachine(mContext)){
		        	// A matched settings class overrides isPopDialog to false and opens the
		        	// launcher settings page instead.
		        	for(int i=0; i<ChildSystemInfo.SettingClassNames.length; i++){
		        		if(ChildSystemInfo.SettingClassNames[i].equals(topClassName)){
		        	    	ChildConstantSharedPreference.setNotLauncherStartSeting(mContext,false);
		        	    	startLauncherSettingsActivity(mContext);
		        	    	isPopDialog = false;
		        	    	break;
		        		}
		        	}
		        }
	        
				if(isPopDialog){
	
					// Reached only for a non-white app that passed none of the exceptions above.
					PhoneScreenStrategy.getInstance().startScreenLockActivity(mContext);
				}
				
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 如果是乐网机 点击解锁时发出广播锁屏
	 */
	public static void sendLockAction(Context ctx) {
		// Broadcasts only when a strategy exists, its index-1 value is true, and the device is the
		// machine type; otherwise it does nothing.
		boolean[] statges = TimeStrategy.getInstance().getCurrentStrategy(ctx);
		if(statges != null && statges[1] && CustomMachineUtil.isLwMachine(ctx)){
        	StartActivityUtil.sendBroadcast(ctx, "com.melsarel.library.receiver.lock");
    	}
	}

	
	/**
	 * getTopActivity方法的过滤
	 * @param packageName
	 * @return
	 */
    public static boolean isFilter(String packageName){
    	// Returns true for the own package or for an exact match in
    	// FILTER_APPLICATION_PACKAGENAMES.
    	if(packageName.equals("com.lanveno.lwgj.child"))
    		return true;
    	for(int i=0; i<ChildSystemInfo.FILTER_APPLICATION_PACKAGENAMES.length; i++){
    		if(packageName.equals(ChildSystemInfo.FILTER_APPLICATION_PACKAGENAMES[i])){
    			return true;
    		}
    	}
    	return false;
    }
	/**
     * 获取栈顶的ComponentName
     * 
     * @param context Context
     * @return
     */
    public static ComponentName getTopComponentName(Context context) {
        // Reads the top activity of the most recent task. Any exception, including get(0) on an
        // empty task list, is printed, and the method returns null.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null) {
            	// getRunningTasks is deprecated since API 21; from then on it reports only the
            	// caller's own tasks and a few others.
            	return  activityManager.getRunningTasks(1).get(0).topActivity;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    
    /**
     * 获取处于前台顶层状态的进程名
     * 
     * @param context
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static String getTopActivityPkg5Top(Context context) {
        // The processState field of RunningAppProcessInfo is read by reflection. If the field
        // lookup or any read fails, the method returns null instead of guessing.
        Class processStateCls;
        Field processStateFld;
        try {
            processStateCls = Class.forName("android.app.ActivityManager$RunningAppProcessInfo");
            processStateFld = processStateCls.getDeclaredField("processState");
        } catch (Exception e) {
            return null;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appList;
        // A null manager or an empty or null process list also gives null.
        if (am != null && (appList = am.getRunningAppProcesses()) != null && !appList.isEmpty()) {
            ActivityManager.RunningAppProcessInfo currentInfo = null;
            for (ActivityManager.RunningAppProcessInfo app : appList) {
                // Only foreground-importance processes are checked, and the first one whose state
                // matches wins the break.
                if (app != null && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        state = processStateFld.getInt(app);
                    } catch (Exception e) {
                        return null;
                    }
                    // processState为2表示处于顶层
                    if (state != null && state == 2) {
                        currentInfo = app;
                        break;
                    }
                }
            }
            // currentInfo stays null when no foreground process matched, so the method returns
            // null.
            return currentInfo != null ? currentInfo.processName : null;
        }
        return null;
    }
    
    public static String getTopActivityPkg(Context context) {
        // Returns an empty string instead of null, so callers can call equals on the result
        // directly.
        ComponentName cn = getTopComponentName(context);
        return (cn != null) ? cn.getPackageName() : "";
    }
    
	/**
     * 得到当前顶层activity的完整路径
     * 
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        // The class name of the top activity, or an empty string when it cannot be read.
        try {
            ComponentName cn = getTopComponentName(context);
            if (null != cn) {
                return cn.getClassName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
    
	/** 收起通知栏 */
	private static Object service;
	/**
	 * isExistCollapse records whether the reflective collapse call worked; runCount makes sure the
	 * probe runs only on the first call.
	 */
	private static boolean isExistCollapse = false;
	private static int runCount = 0;

    /**
     * Does nothing on the machine type. The first call only probes through isExistCollapse, which
     * collapses the panel once if it works. If the probe fails, every later call just increments
     * runCount and returns. If it worked, later calls collapse through the cached service.
     */
    public static void disableStatusBar(Context context) {
    	try {
			if(CustomMachineUtil.isLwMachine(context)){
				return;
			}
			if(!isExistCollapse){
				if(runCount == 0){
					isExistCollapse = isExistCollapse(context);
				}
				runCount ++;
				return;
			}
            Object obj = null;
            
            // The status bar service is fetched once and kept in the static field for later calls.
            if (service == null) {
                service = context.getSystemService("statusbar");
            }
            
            if	(service instanceof StatusBarManager) {
                obj = (StatusBarManager) service;
            }

            Method _collapse = null;
            // collapse is called through reflection because StatusBarManager does not expose it in
            // the public SDK.
            _collapse = obj.getClass().getMethod("collapse");
            _collapse.setAccessible(true);
            _collapse.invoke(obj); // 执行
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns true only if the class lookup, the method lookup and the invoke all succeed; as a
     * side effect, a successful probe collapses the panel.
     */
    private static boolean isExistCollapse(Context context) {
		boolean result = false;
		try {
			Object service = context.getSystemService("statusbar");
			Class statusbarManager = null;
			statusbarManager = Class.forName("android.app.StatusBarManager");
			Method _collapse = statusbarManager.getMethod("collapse");
			_collapse.invoke(service);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
    
    
    /**
     * 如果是手机类型为 ZTE B880 并且为定制机, 发送广播禁用状态栏
     * @param mContext
     */
    public static void statusBarDisableForCustomMachine(Context mContext) {
        // Sends the disable broadcast only when the device is a custom machine and matches the
        // listed model string.
        if (CustomMachineUtil.isCustomMachine(mContext) && Models.isModel("ZTE B880")) {
            StartActivityUtil.sendBroadcast(mContext, "com.melsarel.library.receiver.disable_statusbar_action");
        }
    }

    /**
     * 如果是手机类型为 ZTE B880 并且为定制机, 发送广播启用状态栏
     * @param mContext
     */
    public static void statusBarEnableForCustomMachine(Context mContext) {
        // Sends the enable broadcast, the counterpart of the disable method above, under the same
        // custom-machine and model conditions.
        if (CustomMachineUtil.isCustomMachine(mContext) && Models.isModel("ZTE B880")) {
            StartActivityUtil.sendBroadcast(mContext, "com.melsarel.library.receiver.enable_statusbar_action");
        }
    }
    
    /**
     * 获取顶端应用的包名加标题
     * @param ctx
     * @return
     */
    public static String getTopActivityPkgAndTitle(Context ctx, boolean hasUsageFunc, String topPkg) {
        // Returns the package and its label joined with no separator, for example
        // "com.example.appExample", or an empty string on error. The Android 5+ path uses the
        // passed package or a usage-stats lookup, and it appends a name only when a package is
        // found.
        try {
        	if (LibCommonUtil.isAndroid5TopExceptLwMachine(ctx)) {
                if (OsVersionUtil.isAndroid5Top()) {
                	String pkgName = TextUtils.isEmpty(topPkg) ? UsageStatsUtil.getTopPkg(ctx, hasUsageFunc, 0L) : topPkg;
                	return pkgName + (TextUtils.isEmpty(pkgName) ? "" : ApplicationManageUtil.getAppName(ctx, pkgName));
                }
                // Reached when the library check passes but the OS version is below 5; the
                // running-task package is used instead.
                String pkgName = getTopActivityPkg(ctx);
            	return pkgName + ApplicationManageUtil.getAppName(ctx, pkgName);
            }
            // The older path resolves the top component through the package manager and uses the
            // first match's package and label.
            ComponentName cn = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
            if (null != cn) {
                Intent filter = new Intent();
                filter.setComponent(cn);
                List<ResolveInfo> resolveInfos = ctx.getPackageManager().queryIntentActivities(filter, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    ResolveInfo resolveInfo = resolveInfos.get(0);
                    return resolveInfo.activityInfo.applicationInfo.packageName + resolveInfo.loadLabel(ctx.getPackageManager()).toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
    public static String getTopActivityTitle(Context ctx) {
        try {
            // Label-only version of the running-task path above; it returns an empty string when
            // the component does not resolve or when an exception occurs.
            ComponentName cn = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
            if (null != cn) {
                Intent filter = new Intent();
                filter.setComponent(cn);
                List<ResolveInfo> resolveInfos = ctx.getPackageManager().queryIntentActivities(filter, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    ResolveInfo resolveInfo = resolveInfos.get(0);
                    return resolveInfo.loadLabel(ctx.getPackageManager()).toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
    
    /**
     * Unlike the two methods above, this one returns null when the component does not resolve, and
     * it does not catch exceptions.
     */
    public static String getAppTitleByComponentName(Context context, String packageName, String className){
        Intent filter = new Intent();
        ComponentName cn = new ComponentName(packageName, className);
        filter.setComponent(cn);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(filter, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            ResolveInfo resolveInfo = resolveInfos.get(0);
            return resolveInfo.loadLabel(context.getPackageManager()).toString();
        }
		return null;
    }

    /**
     * 将LWHome设置成默认桌面
     */
    public static void selectDefaultLauncher(Context context){
        // Takes the current default home package and passes it to clearDefaultLauncher, which
        // resets the preference only when there was a default, then starts HOME so the chooser can
        // be shown.
        try {
            String oldHome = ChildCommonUtil.getDefaultHome(context)[0];
            ChildCommonUtil.clearDefaultLauncher(context, oldHome);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到默认桌面应用的packageName和className
     * @param context
     * @return [package,className]
     */
	public static String[] getDefaultHome(Context context){
		// Both slots stay null when resolveActivity finds no activity or when the match belongs to
		// the framework package "android", which is what is returned when no default home is set.
		String[] mPackageNameAndClassName = new String[2];
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
		if(res.activityInfo != null){
			if(!res.activityInfo.packageName.equals("android")){
				mPackageNameAndClassName[0] = res.activityInfo.packageName;
				mPackageNameAndClassName[1] = res.activityInfo.name;
			}
		}
		return mPackageNameAndClassName;
	}

	/**
	 *  检查packageName是否是默认桌面应用
	 * @param ctx
	 * @param packageName
	 */
	public static boolean isCheckHome(Context ctx, String packageName){
		// True only when a default home exists and its package equals the argument; a missing
		// default gives false.
		return packageName.equals(getDefaultHome(ctx)[0]) ? true : false;
	}
	/**
	 * 判断当前设备默认桌面应用是不是乐网
	 * @param context
	 * @return false ：不是LWHome  true:是LwHome
	 */
	public static boolean checkLwHome(Context context){
		// True only when the default home is the hard-coded child package; any exception gives
		// false.
		boolean isHome = false;
		try {
			String packageName = getDefaultHome(context)[0];
			if( "com.lanveno.lwgj.child".equals(packageName)){
				isHome = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isHome;
	}
	

	/**
	 * 是否允许访问EBE浏览器
	 * @param context
	 * @return
	 */
	public static boolean isVisitLwBrowser(Context context,String topPackageName){

		//获取当前设备所有安装的浏览器包名
		 List<String> list = getAllInstalledBrowserPackage(context);

		 // Returns false when the top package is one of the installed browsers, except the single
		 // package named in the check; for any other package it returns true.
		 if(list!=null){
			 for(int i=0; i<list.size(); i++){
				 if(topPackageName.equals(list.get(i))&&!topPackageName.equals("com.garralia.txtw")){
					 return false;
				 }
			 }
		 }

		 return true;
	}

	 /**
     * 获取所有安装的三方浏览器包名(屏蔽其他类型的，只筛选浏览器)
     * @param context
     * @return
     */
	public static List<String> getAllInstalledBrowserPackage(Context context){
		 // Keeps browsers whose label ends with one of the suffixes in arr_browser_filter. A
		 // package is added once for each suffix it matches, and a null label adds it once for
		 // every suffix, so the list can hold duplicates. An empty or null result gives an empty
		 // list.
		 List<String> allBrowsers = new ArrayList<String>();
		    List<ResolveInfo> tmp = ApplicationManageUtil.getAllInstalledBrowser(context);
			int size=0;
			if(tmp ==null){
				size = 0;
			}else{
				size = tmp.size();
			}
		   if(size > 0){
		    	PackageManager pm = context.getPackageManager();
		        String[] browser = context.getResources().getStringArray(R.array.arr_browser_filter);
		        allBrowsers = new ArrayList<String>();
		        for (int i = 0; i < size; i++) {
		        	CharSequence label = tmp.get(i).activityInfo.loadLabel(pm);
		        	for(int j=0; j<browser.length; j++){
			        	if(label == null || label.toString().endsWith(browser[j])){
			        		allBrowsers.add(tmp.get(i).activityInfo.packageName);
			        	}
		        	}
		        }
		    }
            return allBrowsers;
	}


	/**
	 * Cache of launcher [package, class] pairs. isInstallAppPackageNameDesk fills it on first use
	 * and does not refresh it, so launchers installed later are not seen unless this public field
	 * is reset.
	 */
	public  static List<String[] > list = null;
	/**
	 * 判断要安装的应用是不是桌面应用的包名
	 * @param context
	 * @param currentAppPackage
	 * @return
	 */
	public static boolean isInstallAppPackageNameDesk(Context context, String currentAppPackage){
		// The cache is loaded from getAllTheLauncher only while it is still null.
		if(list==null){
			list = getAllTheLauncher(context);
		}
		if(list!=null){
			for(int i=0; i<list.size(); i++){
				 if(currentAppPackage.equals(list.get(i)[0])){
					 return true;
				 }
			 }
		}
		return false;
	 }

	/**
     * 获取当前所有的桌面应用
     * @param context
     * @return
     */
    private static List<String[]> getAllTheLauncher(Context context) {
        // Returns every activity that answers the HOME intent as a [package, class] pair, or null
        // when the query returns none.
        PackageManager pkgMgt = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfos = pkgMgt.queryIntentActivities(intent, 0);
        List<String[]> names = null;
        if (resolveInfos.size() != 0) {
            names = new ArrayList<String[]>();
        }
        for (int i = 0; i < resolveInfos.size(); ++i) {
        	String packageName =resolveInfos.get(i).activityInfo.packageName;
            String className = resolveInfos.get(i).activityInfo.name;

            String[] mPackageNameAndClassName = new String[2];
    		mPackageNameAndClassName[0] = packageName;
    		mPackageNameAndClassName[1] = className;

            names.add(mPackageNameAndClassName);
        }
        return names;
    }

    /**
    * 当乐网是默认桌面时，重新选择默认桌面
    * @param context
    */
    public static void startForceNativeDesk(Context context){
   	 //如果不是乐网机则执行下面的
   	    if (!CustomMachineUtil.isLwMachine(context) && checkLwHome(context)) {
			// Runs only on devices that are not the machine type and where this app is the default
			// home, and only when the model check allows a desk choice.
			if(!Models.homeNotSelectDesk()) {
				String topPackageName = getTopActivityPkg(context);
				// Nothing is done while the framework package "android" is on top.
				if (topPackageName.equalsIgnoreCase("android")) {
					return;
				}
				String className = getTopActivity(context);
				if (StringUtil.isEmpty(className)) {
					// When the running-task lookup gives no class name, the class of the last
					// activity that LibApplication recorded is used instead.
					className = LibApplication.getInstance().getLastActivity().getClass().getName();
				}
				// The guide activity is left alone so the chooser is not reopened while the guide
				// is on screen.
				if (!className.equals("com.melsarel.child.activity.LauncherSelectGuideActivity")) {
					selectDefaultLauncher(context);
				}
			}
		}
    }
   
   
   /**
    * 启动原生桌面
    * @param context
    */
   public static void startNativeDesk(Context context){
	   //要启动的默认桌面包名
	   String[] mPackageNameAndActivity = ChildCommonUtil.getDefaultHome(context);
	   // Starts with the current default home. If it is empty, is this app, or is listed in
	   // LauncherContainsBrower, the first other HOME activity that passes the same checks is
	   // used. If none passes, the original values stay.
	   String packageName = mPackageNameAndActivity[0];
	  
	   if(StringUtil.isEmpty(packageName) || "com.lanveno.lwgj.child".equals(packageName)||isLauncherContainsBrower(packageName)){
		   List<String[]> list = getAllTheLauncher(context);
		   if(list != null){
			   for(int i=0; i<list.size(); i++)
			   {
				  if(!"com.lanveno.lwgj.child".equals(list.get(i)[0]) && !isLauncherContainsBrower(list.get(i)[0])){
					  mPackageNameAndActivity[0] = list.get(i)[0];
					  mPackageNameAndActivity[1] = list.get(i)[1];
					  break;
				  }
			   }
		   }
	   }
	   
	   //修复华为手机默认掌心桌面报错问题需更改
	   if(mPackageNameAndActivity[0].contains("com.huawei.android") && !mPackageNameAndActivity[0].contains("launcher")){
		   // A default home from that vendor package prefix that is not itself a launcher package
		   // is swapped for the vendor's launcher component before starting it.
		   mPackageNameAndActivity[0] = "com.huawei.android.launcher";
		   mPackageNameAndActivity[1] = "com.huawei.android.launcher.Launcher";
	   }
	   StartActivityUtil.startActivity(context, mPackageNameAndActivity[0], mPackageNameAndActivity[1]); 
   }
   
   
   /**
    * 不能设置为桌面的应用
    * @param packageName
    * @return
    */
   public static boolean isLauncherContainsBrower(String packageName) {
		// Checks whether any entry in LauncherContainsBrower contains packageName as a substring.
		// For example, entry "a.b.c" with packageName "a.b" returns true.
		boolean isFile = false;
		String[] launchers = ChildSystemInfo.LauncherContainsBrower ;
		for (int i = 0; i < launchers.length; i++) {
			if (launchers[i].contains(packageName)) {
				isFile = true;
				break;
			}
		}
		return isFile;
	}

    /**
     * 用户不设置默认桌面的具体执行方法
     * @param context 上下文
     * @param packageManager 包管理器
     */
	public static void clearDefaultLauncherByPackageManager(Context context, PackageManager packageManager) {
    	// Enables the SelecteDefaultLauncher component, fires HOME, then sets the component back
    	// to its manifest default state. DONT_KILL_APP keeps the process alive across both
    	// changes, and the restore must come after startActivity.
    	ComponentName componentName = new ComponentName("com.lanveno.lwgj.child", SelecteDefaultLauncher.class.getName());
    	packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    	packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
	}
	
    /**
     * 禁止屏幕锁定
     * 
     * @param context
     */
    public static void disableKeyguard(Context context) {
    	// Custom machines keep their keyguard; on other devices the shared lock from
    	// initKeyguardManager is disabled.
    	if (CustomMachineUtil.isCustomMachine(context)) {
            return;
        }
        initKeyguardManager(context);  
        mKeyguardLock.disableKeyguard();
    }

    /**
     * 重新激活锁屏
     * 
     * @param context
     */
    public static void reenableKeyguard(Context context) {
        // There is no custom-machine check here, so re-enabling also runs on devices where disable
        // returned early.
        initKeyguardManager(context);  
        mKeyguardLock.reenableKeyguard();
    }
    
    /**
     * 初始化
     * 
     * @param context
     */
    private static void initKeyguardManager(Context context) {
        // The manager and the lock are created together once; the "KeyguardLock" tag only names
        // the lock.
        if (mKeyguardManager == null || mKeyguardLock == null) {
            mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            mKeyguardLock = mKeyguardManager.newKeyguardLock("KeyguardLock");  
        }
    }
    
    /**
     * 设置自定义手机的音量
     * 
     * @param mContext Context
     * @param streamType 音量的类型
     * @param index 音量的大小
     * @param flags 模式
     */
    public static void setStreamVolume(Context mContext, int streamType, int index, int flags) {
    		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(streamType, index, flags);
            // The ringer mode read here is thrown away; the call has no effect on the volume that
            // was set.
            getRingerMode(mContext);
    }
    
    /**
     * 获取自定义手机的模式
     * 
     * @param mContext Context
     */
    public static int getRingerMode(Context mContext) {
    	AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    	return am.getRingerMode();
	}
    
    /**
     * 设置自定义手机的模式
     * 
     * @param mContext Context
     * @param ringerMode 模式
     */
    public static void setRingerMode(Context mContext, int ringerMode) {
			AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			am.setRingerMode(ringerMode);
			// Mode 0 is RINGER_MODE_SILENT; vibration is then also turned off for both vibrate
			// types 0 and 1 (ringer and notification) through the deprecated setVibrateSetting.
			if(ringerMode == 0){
				am.setVibrateSetting(0, 0);
				am.setVibrateSetting(1, 0);
			}
	}
    
    /**
     * 获取自定义手机当前多媒体音量
     * 
     * @param mContext Context
     *            上下文信息
     * @return 当前音量
     */
    public static int getCurrentMultiMediaVolume(Context mContext) {
    		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    		// The media volume comes from STREAM_MUSIC, as a raw step index on the platform's
    		// scale for that stream.
    		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    
    /**
     * 获取自定义手机ringing的音量
     * 
     * @param mContext Context
     *            上下文信息
     * @return 当前音量
     */
    public static int getCurrentRingerVolume(Context mContext) {
    		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    		// The ring volume comes from STREAM_RING, also as a raw step index.
    		return am.getStreamVolume(AudioManager.STREAM_RING);
    }
    
    /**
     * 获取自定义手机闹钟的音量
     * 
     * @param mContext Context
     *            上下文信息
     * @return 当前音量
     */
    public static int getCurrentAlarmVolume(Context mContext) {
    		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    		// The alarm volume comes from STREAM_ALARM, also as a raw step index.
    		return am.getStreamVolume(AudioManager.STREAM_ALARM);
    }
    
    /**
	 * 非定制机时清除默认桌面
	 * 
	 * @param context 上下文
	 */
	public static void clearDefaultLauncherExceptCustomMachine(Context context,String oldHome) {
		// Custom machines keep their default home; every other device goes through
		// clearDefaultLauncher.
		if (CustomMachineUtil.isCustomMachine(context)) {
			return;
		}
		ChildCommonUtil.clearDefaultLauncher(context, oldHome);
	}
    
    /**
     * 清除默认桌面并弹出桌面选择
     * @param context 上下文信息
     */
    public static void clearDefaultLauncher(Context context,String oldHome){
        	// The preferred-home reset runs only when a previous default home was given; HOME is
        	// started either way, so the chooser or the current home appears.
        	if(!StringUtil.isEmpty(oldHome)){
        		clearDefaultLauncherByPackageManager(context, context.getPackageManager());
        	}
    	Intent localIntent = new Intent(Intent.ACTION_MAIN);
        localIntent.addCategory(Intent.CATEGORY_HOME);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }
    
    /**
	 * 获取登陆设置的用户名
	 * @param ctx
	 * @return
	 */
	public static String getLoginUserName(Context ctx){
		// The child user name is used first; the login user name fills in when it is empty.
		String username = ChildConstantSharedPreference.getChildUserName(ctx);
		if (StringUtil.isEmpty(username)) {
			username = ChildConstantSharedPreference.getChildLoginUserName(ctx);
		}
		return username;
	}
	
	/**
	 * 点击订购套餐
	 * @param context
	 */
	public static void orderPackage(Context context,String number){
		// Opens the SMS composer addressed to the number with the body "dg" filled in; the user
		// still has to send it.
		Uri uri = Uri.parse("smsto:"+number); 
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri); 
		smsIntent.putExtra("sms_body", "dg"); 
		context.startActivity(smsIntent); 
	}
	
	/**
	 * 判断服务是否已经运行
	 * @param context
	 */
	public static boolean isServiceIsRuning(Context context, String className) {
		// Ignores both arguments and returns the static running flag of TxtwService.
		return TxtwService.isServiceRuning;
	}
	
	/***
	 * 启动服务
	 * @param context
	 * @param className
	 */
	public static void startTxtwService(Context context, Class className) {
		// RocketService is skipped only when desk state is 1; every other class is started every
		// time.
		if(!className.getName().equals(RocketService.class.getName()) || OemConstantSharedPreference.getHaveDeskSate(context) !=1){
			Intent intent=new Intent(context, className);
			context.startService(intent);
		}
	}
	
	public static void stopTxtwService(Context context,Class className){
		Intent intent=new Intent(context,className); 
		context.stopService(intent);
	}
	
	/**
	 * 操作活动，当版本有变化时的操作
	 * @param context
	 * @param oldVersion
	 * @param newVersion
	 */
	public static void userVersionChange(Context context,int oldVersion,int newVersion){
		//版本从2变为1时，需要把学校数据清除
		if(oldVersion == 2 && newVersion == 1){
			// Only the exact change from version 2 to version 1 clears school data; any other pair
			// does nothing.
			clearSchoolData(context);
		}
	}
	/**
	 * 由于用户身份切换，需要把学校数据清除
	 */
	public static void clearSchoolData(Context context){
		// Clears the four school tables, nulls their last-fetch and sync times, restores the
		// screen-lock options, sets school mode 0 (the value isNormalMode checks for), and clears
		// the one-key and manual-unlock strategy state.
		new TimeSchoolDao(context).clear();
		new HolidayDao(context).clear();
		new LeaveDao(context).clear();
		new FamilyNumberDao(context).clear();
		ChildConstantSharedPreference.setSchoolLastGetTime(context, null);
		ChildConstantSharedPreference.setLeaveLastGetTime(context, null);
		ChildConstantSharedPreference.setHolidayLastGetTime(context, null);
		ChildConstantSharedPreference.setPreSynchDatetime(context, null);
		ChildConstantSharedPreference.setScreenLockModeSilent(context, true);
		ChildConstantSharedPreference.setScreenLockShowMore(context, true);
		ChildConstantSharedPreference.setSchoolSoftMode(context, 0);
		TimeStrategy.getInstance().clearOneKeyNetwork(context);
		TimeStrategy.getInstance().clearOneKeyScreen(context);
		TimeStrategy.getInstance().clearManuallyUnlock(context);
	}
	/**
	 * 应用组件显示和隐藏
	 * @param isEnable
	 * @param ctx
	 * @param mApplicationInfo
	 */
	public static void setAppComponentIsEnable(boolean isEnable, Context ctx,ApplicationInfo mApplicationInfo) {
		try {
			// The first listed model always uses the package-level path with no class name. Other
			// models need an intent with a component, a non-empty package and a class name.
			if (Models.isModel("ZTE B880")) {
				 setAppPackageIsEnable(ctx,  isEnable,mApplicationInfo,null);
	        } else if (null != mApplicationInfo.intent) {
	            ComponentName mComponentName = mApplicationInfo.intent.getComponent();
	            if (null != mComponentName) {
	                String className = mComponentName.getClassName();
	                if (!StringUtil.isEmpty(mApplicationInfo.iconPackage) && !StringUtil.isEmpty(className)) {
	                    // The second listed model calls ApplicationManageUtil directly; all other
	                    // models use the receiver-based helper with the class name.
	                    if (Models.isModel("ZTE A880")) {
	                        ApplicationManageUtil.setAppComponentIsEnable(ctx, isEnable, mApplicationInfo.iconPackage, className);
	                    } else {
	                    	setAppPackageIsEnable(ctx,  isEnable,mApplicationInfo,className);
	                    }
	                }
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	/**
	 * Does nothing when the package is empty. Otherwise it maps isEnable to ENABLED or DISABLED,
	 * but the listed input-method package and every entry of VERIFICATION_ALLOW_PACKAGENAME are
	 * forced to ENABLED. A disable request for them therefore becomes an enable. The request goes
	 * through the receiver action string.
	 */
	private static  void setAppPackageIsEnable(Context ctx, boolean isEnable,ApplicationInfo mApplicationInfo,String className){
		 if (!StringUtil.isEmpty(mApplicationInfo.iconPackage)) {
			 int enabledSetting = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
	            if (isEnable) {
	            	enabledSetting = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	            }
	            //搜狗输入法始终保持启用
	            if (mApplicationInfo.iconPackage.equals("com.sohu.inputmethod.sogou")){
	            	enabledSetting = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	            }
	            //允许名单中的应用始终保持启用
	            for (int i = 0; i < ChildSystemInfo.VERIFICATION_ALLOW_PACKAGENAME.length; i++) {
	                if (ChildSystemInfo.VERIFICATION_ALLOW_PACKAGENAME[i].equals(mApplicationInfo.iconPackage)) {
	                	enabledSetting = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	                }
	            }
	        	ApplicationManageUtil.setAppComponentIsEnable(ctx, "com.melsarel.library.receiver.component", enabledSetting, mApplicationInfo.iconPackage, className);
	        }
	}
	/**
	 * 杀死应用进程
	 * @param ctx
	 * @param packageName
	 */
	public static void forceStopApp(Context ctx,String packageName){
		// The stop is only requested by broadcast; whichever receiver handles that action does the
		// actual work.
		Intent intent = new Intent();
 		intent.setAction("com.melsarel.library.receiver.forceStopApp");
 		intent.putExtra("packageName", packageName);
 		ctx.sendBroadcast(intent);
	}
	/**
	 * 还原乐网机所有黑名单应用
	 * @param ctx
	 */
	public static int resetLwMachineAllBlackApp(Context ctx) {
		// Re-enables every app that SoftwareManageSysnch reports as disabled and returns how many
		// were handled. If an exception stops the loop, the count so far is returned, and the log
		// is written in finally either way.
		int size = 0;
		StringBuilder sb=new StringBuilder();
		try {
			SoftwareManageSysnch mSoftwareManageSysnch = new SoftwareManageSysnch(ctx);
			List<ApplicationInfo> applicationInfoList = mSoftwareManageSysnch.getDisableApplication();
			sb.append("resetLwMachineAllBlackApp applicationInfoList.size---->").append(applicationInfoList.size());
			for (ApplicationInfo mApplicationInfo : applicationInfoList) {	  
				sb.append("resetLwMachineAllBlackApp applicationInfoList item Info : ").append(mApplicationInfo.title).append("    ").append(mApplicationInfo.iconPackage);   
				ChildCommonUtil.setAppComponentIsEnable(true, ctx, mApplicationInfo);
				size++;
			}
			sb.append(" 最后完成数量：").append(size);
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard("ChildCommonUtil", ExceptionUtil.getThrowableMessage(e), true);
		}finally{
			FileUtil.FileLogUtil.writeLogtoSdcard("ChildCommonUtil", sb.toString(), true);
		}
		return size;
	}
	/**
	 * 重置学生端信息
	 * @param context
	 */
	public static void removeBindForChild(Context context,Class<?> launcherClass,boolean isLogout){
		try {
			// On the machine type, disabled apps are re-enabled first, before preferences and
			// databases are wiped below.
			if(CustomMachineUtil.isLwMachine(context)){
				FileUtil.FileLogUtil.writeLogtoSdcard("removeBindForChild", "resetLwMachineAllBlackApp ");
				resetLwMachineAllBlackApp(context);
			}
			
			SharedPreferenceUtil.removeAll(context, null);
			// The login client type is written after removeAll, so it survives the wipe as 0.
			LibConstantSharedPreference.setLoginClientType(context, 0);
			// 清除内存数据库
			AbstractDataBaseDao.clearDB(context);
			//清除保存应用信息的数据库
			context.deleteDatabase("launcher.db");
			
			context.getApplicationContext().getFilesDir().getAbsolutePath();
			// 清除乐网的私有数据信息
			FileUtil.DeleteFile(context, new File("/data/data/com.lanveno.lwgj.child")); 
			
			// The services are stopped and the application exits only when logging out, and never
			// on ordinary custom machines.
			if(!CustomMachineUtil.isOrdinaryCustomMachine(context) && isLogout){
				destoryTxtwSoft(context);
				ChildApplication.getInstance().exit();
			}
			// On the machine type, the disable-mode and unlock broadcasts are sent last, after
			// local data is gone.
			if(CustomMachineUtil.isLwMachine(context)){
				FileUtil.FileLogUtil.writeLogtoSdcard("removeBindForChild", "removeBindForChild"+"com.melsarel.library.receiver.lw_disable_mode");
				StartActivityUtil.sendBroadcast(context, "com.melsarel.library.receiver.lw_disable_mode");
				StartActivityUtil.sendBroadcast(context, "com.melsarel.library.receiver.unlock");
				FileUtil.FileLogUtil.writeLogtoSdcard("removeBindForChild", "removeBindForChild"+"com.melsarel.library.receiver.lw_disable_mode"+ " AFTER");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 退出登陆
	 * @param context
	 */
	public static void exitTxtwSoft(Context context){
		// Logout resets the bind id to -1 and clears the login, activation and profile fields. It
		// restores the first-start flags so the guides show again, then stops the three services.
		LibConstantSharedPreference.setBindId(context, -1);
		ChildConstantSharedPreference.setUserIsLogin(context, false);
		LibConstantSharedPreference.setUserNeedActivate(context, false);
		ChildConstantSharedPreference.setBindParentPhoneNotRemind(context,false);
		ChildConstantSharedPreference.setChildUserName(context,null);
		ChildConstantSharedPreference.setBindPhone(context,null);
		ChildConstantSharedPreference.setHeadImage(context,"");
		ChildConstantSharedPreference.setLoginDate(context,"");
		ChildConstantSharedPreference.setFristStartLauncher(context,true);
		ChildConstantSharedPreference.setFristStartDeskGuide(context,true);
		ChildConstantSharedPreference.setGetBindPhoneSuccess(context,false);
		LibSystemInfo.UPLOAD_TXTW_SOFT = false;
		DeviceStatusControl.setReportDeviceStatusComplete( null);

		PushService.stopService(context);
		TxtwService.stopService(context);
		stopTxtwService(context,RocketService.class);

        //判断原来的默认桌面是不是乐网，如果是乐网则清除默认桌面
        String packageName = ChildCommonUtil.getDefaultHome(context)[0];
        // The preferred home is cleared only when this app is the current default, so another
        // launcher chosen by the user is kept.
        if(!StringUtil.isEmpty(packageName) && "com.lanveno.lwgj.child".equals(packageName)){
        	clearDefaultLauncherByPackageManager(context, context.getPackageManager());
        }
        LibApplication.getInstance().exit();
        exitWisdomApp(context);
	}
	/**
	 * 注销退出乐网
	 * @param context
	 */
	public static void destoryTxtwSoft(Context context){
		// Unlike exitTxtwSoft, this method clears connectivity listeners and the current time
		// strategy and leaves the preferences alone. Its home reset uses the variant that skips
		// custom machines and also starts HOME.
		ConnectivityChangeReceiver.clearListener();
		PushService.stopService(context);
		TxtwService.stopService(context);
		stopTxtwService(context,RocketService.class);
		  //判断原来的默认桌面是不是乐网，如果是乐网则清除默认桌面
		String packageName = ChildCommonUtil.getDefaultHome(context)[0];
        if(!StringUtil.isEmpty(packageName) && "com.lanveno.lwgj.child".equals(packageName)){
            ChildCommonUtil.clearDefaultLauncherExceptCustomMachine(context,ChildCommonUtil.getDefaultHome(context)[0]);
        }
		//清空当前策略
		TimeStrategy.getInstance().clearCurrenStrategy(context);
		exitWisdomApp(context);
		System.out.println("==========================退出天翼绿网=============================");
	}
	private static void exitWisdomApp(Context ctx){
		/**
		 * 发送广播，通知教育版退出进程
		 */
		Intent intent = new Intent("com.lanveno.txtw.classroom.receiver.tylwexitprocess");
		// Broadcasts the exit action so the classroom side can end its process.
		ctx.sendBroadcast(intent);
	}
	
	public static void startSystemCallActivity(Context context,String number){
		// Numbers listed in arr_urgent_number go to the dialer with the number filled in, not to a
		// direct call.
		String[] strings = context.getResources().getStringArray(R.array.arr_urgent_number);
		for(String str : strings){
			if(str.equals(number)){
				startSystemDialActivity(context,number);
				return;
			}
		}
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+number));
			
			// The resolved dialer or phone package is allow-listed before the start, so the
			// screen-lock checks do not cover it.
			addAllowOnScreenLockPackage(context, intent);
			context.startActivity(intent);
		} catch (Exception e) {
			// If ACTION_CALL fails, for example without call permission, the dialer opens instead.
			startSystemDialActivity(context,number);
		}
	}
		
	public static void startSystemDialActivity(Context context,String number){
		try {
			// ACTION_DIAL only fills in the number; the user still has to press call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:"+number));
			
			addAllowOnScreenLockPackage(context, intent);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 系统闹钟
	 */
	public static void startActivityForAlarmClockSetting(Context context){
		try { 
			// The intent is built and allow-listed by getIntentForAlarmClockSetting; a failed
			// start is only printed.
			Intent alarmClockIntentForStart = getIntentForAlarmClockSetting(context);
			context.startActivity(alarmClockIntentForStart);
		} catch (Exception e) { 
		  e.printStackTrace();
		}
	}
	
	/**
	 * 将系统闹钟的Activity的包名添加进ChildControl允许显示的页面中
	 * @param context
	 * @param clockIntent
	 */
	public static void addAllowOnScreenLockPackage(Context context, Intent clockIntent) {
		// 将系统闹钟的Activity的包名添加进ChildControl允许显示的页面中
		String packageName = ApplicationManageUtil.getPackageNameByIntent(context, clockIntent);
		// Adds the package only when it resolves and is not already listed, so repeated calls do
		// not add duplicates.
		if (!StringUtil.isEmpty(packageName) && ScreenLockControl.allowOnScreenLockPackage.contains(packageName) == false) {
			ScreenLockControl.allowOnScreenLockPackage.add(packageName);
		}
	}
	
	public static Intent getIntentForAlarmClockSetting(Context context) {
		Intent clockIntent = null;
		try { 			
			/**coolpad***/
			if(Build.MODEL.equals("Coolpad 5879") || Build.MODEL.equals("Coolpad 5891") || Build.MODEL.equals("Coolpad 5930") || Build.MODEL.equals("Coolpad 5950")){			
			   clockIntent = new Intent();
			   clockIntent.setComponent(new ComponentName("com.yulong.android.xtime", "yulong.xtime.ui.main.XTimeActivity"));
			}else if(Build.MODEL.equals("Lenovo A700e")){
				clockIntent = new Intent();
			   clockIntent.setComponent(new ComponentName("com.lenovo.deskclock", "com.lenovo.deskclock.AlarmClock"));
			}else if (Build.MODEL.equals("SCH-I779"))
			{
				clockIntent = new Intent("android.intent.action.SET_ALARM");	
				clockIntent. setComponent( new  ComponentName( "com.sec.android.app.clockpackage",  "com.sec.android.app.clockpackage.ClockPackage"));
			}else if(Build.MODEL.equals("EBEN T7")){

				clockIntent = new Intent( "android.intent.action.SET_ALARM");  
		        clockIntent.setComponent( new  ComponentName( "com.android.deskclock",  "com.android.deskclock.AlarmClock"));		    
			}else{
				clockIntent = new Intent("android.intent.action.SET_ALARM");	
				System.out.println("clockIntent----"+clockIntent.toUri(0));
			}

			// NEW_TASK is needed because callers may pass a non-activity context.
			clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// 将系统闹钟的Activity的包名添加进ChildControl允许显示的页面中
			addAllowOnScreenLockPackage(context, clockIntent);
		}catch (Exception e) {
			// Any error in the first attempt falls back to a fixed clock component, and then to an
			// intent URI from the string resource. If all three fail, the method returns null or
			// the half-built intent.
			try{
				clockIntent = new Intent();
				clockIntent.setComponent( new  ComponentName( "zte.com.cn.alarmclock",  "zte.com.cn.alarmclock.AlarmClock"));
				
				clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 将系统闹钟的Activity的包名添加进ChildControl允许显示的页面中
				addAllowOnScreenLockPackage(context, clockIntent);
			}catch (Exception ex) {
				try {
					clockIntent = Intent.parseUri(context.getString(R.string.short_zte_deskclock_uri), 0);
					addAllowOnScreenLockPackage(context, clockIntent);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		return clockIntent;
	}
	
	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInputMethod(Context ctx,View v){
		try {
			InputMethodManager im = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
	    	// Uses the view's window token; hiding fails quietly when the view is not attached.
	    	IBinder windowToken = v.getWindowToken();
	        im.hideSoftInputFromWindow(windowToken, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 得到版本号，在设置页面显示
	 * @param mContext
	 * @return
	 */
	public static String getVersionCode(Context mContext){
		// Returns the versionName of the hard-coded child package, or an empty string when that
		// package is not installed.
		String version = "";
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.lanveno.lwgj.child", 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 获取可以添加到轻应用的信息
	 * @return
	 */
	public static ApplicationEntity getApplicationEntityFromApkFile(Context mContext, String file){
		ApplicationEntity entity = null;
		File apkFile = new File(file);
		// Only an existing path ending in ".apk" in any letter case is parsed; anything else
		// returns null after a console message.
		if(apkFile.exists() && file.toLowerCase().endsWith(".apk")){
			try{
		        PackageManager pm = mContext.getPackageManager();
		        PackageInfo packageInfo = pm.getPackageArchiveInfo(file, PackageManager.GET_ACTIVITIES);  
		        android.content.pm.ApplicationInfo appInfo = packageInfo.applicationInfo;
		        
                entity = new ApplicationEntity(new ApplicationInfo());
		          
                // Both source paths point at the archive so loadIcon and loadLabel can read
                // resources from an APK that is not installed.
                appInfo.sourceDir = file;
    			appInfo.publicSourceDir = file;
                Drawable apk_icon = appInfo.loadIcon(pm);
                entity.getApplicationInfo().title = (String) appInfo.loadLabel(pm);
                entity.getApplicationInfo().icon = apk_icon;
                entity.setFilePath(file);
			}catch(Exception e){
				e.printStackTrace();
				// Any parse failure, including a null PackageInfo for a broken archive, returns
				// null.
				return null;
			}
		}else{
			System.out.println("file path is not correct");
		}
		return entity;
	}
	
	public static String getShowUserName(Context ctx){
		// Same lookup as getLoginUserName: the child user name first, then the login user name.
		String username = ChildConstantSharedPreference.getChildUserName(ctx);
		if (StringUtil.isEmpty(username)) {
			username = ChildConstantSharedPreference.getChildLoginUserName(ctx);
		}
		return username;
	}
	

	/**
	 * 把进程中的activity移除
	 * @param childAllowOnScreenLock 需要移除的activity类名
	 */
	public static void removeActivitys(Set<String>  childAllowOnScreenLock){
		//开锁时，将锁屏过程中，进入的其他应用给finish
		 StringBuilder sb=new StringBuilder();
		try {
			List<Activity> list = LibApplication.getInstance().getActivityAlive();
			List<Activity> remveList = new ArrayList<Activity>();
			
			String className = null;
			Activity activity = null;
			sb.append("all activity ");
			// First pass: each live activity whose class name is in the given set is finished and
			// collected; the others are only logged.
			for(int i = 0 ;i < list.size(); i++){
				activity = list.get(i);
				
				if(activity!=null){
					className = activity.getClass().getName();
					if(!StringUtil.isEmpty(className)){
						sb.append(className).append("\n");
						if(!childAllowOnScreenLock.contains(className)){
							continue;
						}
						activity.finish();
						remveList.add(activity);
					}
				}
			}
			
			sb.append("remove activity ");
			// Second pass: the finished activities are removed from the LibApplication list after
			// the first loop, not during it. The log is written in finally even after an
			// exception.
			for(int i = 0 ;i < remveList.size(); i++){
				activity = remveList.get(i);
				LibApplication.getInstance().removeActivity(activity);
				sb.append(activity.getClass().getSimpleName());
			}
		} catch (Exception e) {
			sb.append(ExceptionUtil.getThrowableMessage(e));
		}finally{
			FileUtil.FileLogUtil.writeLogtoSdcard("removeActivitys", sb.toString(), true);
		}
	}
	
	/**
	 * 低版本获得用户名
	 * @param mContext
	 * @return
	 */
	public static String getLowVersionChildUserName(Context mContext){
		// Reads the legacy name from the default preferences first, then from the "username" key
		// of the "UsernameSp" file.
		String usernameAply = SharedPreferenceUtil.getString(mContext, childUserName, "");
		if (StringUtil.isEmpty(usernameAply)) {
			usernameAply = SharedPreferenceUtil.getString(mContext, "UsernameSp", "username", "");
		} 
		return usernameAply;
	}

	public static boolean isVerifyByService(Context ctx,String packageName){
		// Returns false (no verification) for any package on the safe-center list, the default
		// list, enablePackageNames, a tracked download or the white list. Everything else,
		// including an empty name, returns true.
		if(!StringUtil.isEmpty(packageName)){
			for(int i=0; i<ChildSystemInfo.LENOVO_SAFECENTER.length; i++){
				if(packageName.equals(ChildSystemInfo.LENOVO_SAFECENTER[i])){
					return false;
				}
			}
			//判断应用是否是默认允许的应用
			if(defaultAvailableApplication(packageName)){
				return false;
			}
			
			//判断该应用是否在允许的包名中
			for(String enablePackageName : ChildSystemInfo.enablePackageNames){
				if(packageName.equals(enablePackageName)){
					return false;
				}
			}
			
			if(new DownloadDao(ctx).isDownloadEntityExistByPackageName(packageName) 
					|| AppWhiteUtil.getAppIsWhiteByPackageName(packageName)){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * 默认允许应用
	 * @param packageName
	 * @return
	 */
	public static boolean defaultAvailableApplication(String packageName){
		// A fixed list of contacts, dialer, messaging and own packages that the review checks
		// always let through.
		if("com.garralia.txtw".equals(packageName)||
				"com.android.contacts".equals(packageName)||
				"com.android.mms".equals(packageName)||
				"com.android.contacts".equals(packageName)||
				"com.android.htccontacts".equals(packageName)||
				"com.android.htcdialer".equals(packageName)||
				"com.android.phone".equals(packageName) ||
				"com.lenovo.ideafriend".equals(packageName)||
				"com.yulong.android.contacts".equals(packageName)||
				"com.yulong.android.contacts.dial".equals(packageName)||
				"com.lewa.PIM".equals(packageName)||
				"com.yulong.android.callhistory".equals(packageName)||
				"com.huawei.message".equals(packageName)||
				"com.lanveno.lwgj.child".equals(packageName)){
			return true;
		}
		return false;
	}
	
	// 显示资费提醒对话框
 	public void showFareRemindDialog(Context context) {
 		// Free OEM types and an empty expiry date show nothing. Tip mode 1 opens the reminder
 		// activity; otherwise the machine type gets the single-button alert and other devices get
 		// the confirm dialog.
 		if(FareCheckControl.isFreeOemType(context)){
 			return;
 		}
 		String strFareExpireDate = FareSharedPreference.getFareExpireDate(context);
 		if (!TextUtils.isEmpty(strFareExpireDate)) {
 			
 			Date fareExpireDate = DateTimeUtil.convertStringToDate(strFareExpireDate, "yyyy-MM-dd");
 			
 			if(LibConstantSharedPreference.getTipMode(context) == 1) {
 				new FareCheckControl().startFareRemindActivity(context,fareExpireDate, getShowUserName(context));
 			} else {
 				if(CustomMachineUtil.isLwMachine(context)){
 					showLsswFareRemindDialogCommon(context, fareExpireDate);
 		        }else{
 		       	 showLsswFareRemindDialog(context,fareExpireDate);
 		        }
 			}
 		}
 	}
 	
 	public void showLsswFareRemindDialog(Context ctx,Date fareExpireDate){
 		// Builds a new dialog only when none exists or the last one is closed. The message is the
 		// pay reminder, replaced by the upcoming-order tip while the fare has not yet expired.
 		if(fareDialog == null || fareDialog.isShowing() == false){
	   		 String msg = ctx.getString(R.string.str_pay_remind);
	   		 boolean isExpired = FareCheckControl.checkFareExpire(ctx);
			if(!isExpired) {
				FareTipControl fareTipControl = new FareTipControl();
				msg = fareTipControl.getUpcomingOrderTip(ctx, fareExpireDate);
			}
	   		
	   		 
	   		 DialogConfirm.DialogConfirmConfig config = new DialogConfirm.DialogConfirmConfig(
	   				 ctx.getString(R.string.str_kindly_reminder),
	   				 msg, 
	   				 new WidgetOnClickListener(submit, ctx),
	   				 new WidgetOnClickListener(cacel, ctx),
	   				 ctx.getString(R.string.str_order_now),
	   				 ctx.getString(R.string.str_pay_dialog_cancel)
	   				);
	   		fareDialog = new DialogConfirm(ctx,config);
	   		// TYPE_SYSTEM_ALERT lets the dialog show from a non-activity context; it needs the
	   		// system alert window permission.
	   		fareDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	   		fareDialog.show();
 		}
     }
 	
 	public void showLsswFareRemindDialogCommon(Context ctx,Date fareExpireDate) {
		// Same single-dialog rule and message choice as the confirm version, but with one button
		// handled by the listener field.
		if(fareDialogAlert == null || fareDialogAlert.isShowing() == false) {
			String msg = ctx.getString(R.string.str_pay_remind);
			boolean isExpired = FareCheckControl.checkFareExpire(ctx);
			if(!isExpired) {
				FareTipControl fareTipControl = new FareTipControl();
				msg = fareTipControl.getUpcomingOrderTip(ctx, fareExpireDate);
			}
			
			DialogAlert.Config config = new DialogAlert.Config();
			config.setTitle(ctx.getString(R.string.str_kindly_reminder));
			config.setMessage(msg);
			config.setShowNotRemind(false);
			config.setListener(listener);
			fareDialogAlert = new DialogAlert(ctx, config);
			fareDialogAlert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			fareDialogAlert.show();
		}
	}

 	/**
 	 * An inner class, not a static one, so it can reach fareDialog of the instance that built the
 	 * dialog.
 	 */
 	private class WidgetOnClickListener implements View.OnClickListener {
 		private Context ctx;
 		private int id;
		public WidgetOnClickListener(int mId,Context mctx){
			this.ctx = mctx;
			this.id = mId;
		}
		@Override
		public void onClick(View v) {
			switch (id) {
			// Submit opens the payment page with the login user name as realUserName; both ids
			// then dismiss the confirm dialog.
			case submit: //立即订购
				Intent intent = new Intent(ctx, PaymentOrderActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("realUserName", getLoginUserName(ctx));
				intent.putExtras(bundle);
				ctx.startActivity(intent);
				fareDialog.dismiss();
				break;
			}
			fareDialog.dismiss();
		}  
    }
 	
 	/**
 	 * The alert is closed only when btn_dialog_alert is clicked and it is still showing.
 	 */
 	private View.OnClickListener listener= new View.OnClickListener() {
 		@Override
 	    public void onClick(View v) {
 			int id = v.getId();
 			if (id == R.id.btn_dialog_alert) {
 				if(fareDialogAlert != null && fareDialogAlert.isShowing()) {
 					fareDialogAlert.dismiss();
 				}
			}
 	    }
 	};



    /**
 	* 判断指定的Service是否正在运行
 	 * @param context:
 	 * @param clazz:
 	 */
 	public static boolean isServiceRunning(Context context, Class<?> clazz) {
        boolean isRunning = false;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 1024 running services and matches the class name exactly.
        List<ActivityManager.RunningServiceInfo> serviceList =
                activityManager.getRunningServices(1024);
        for (ActivityManager.RunningServiceInfo runningService : serviceList) {
            if (clazz.getName().equals(runningService.service.getClassName())) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
 	}

   /**
 	* 判断指定的进程是否正在运行
 	 * @param context:
 	 * @param serviceName:
 	 */
 	public static boolean isAppProcessesRunning(Context context,String serviceName) {
      boolean isRunning = false;
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> lists =
              am.getRunningAppProcesses();
      // Matches the process name exactly, logs the hit and stops at the first match.
      for (ActivityManager.RunningAppProcessInfo info : lists) {
          if (info.processName.equals(serviceName)) {
              Log.i("Service1进程", "" + info.processName);
              isRunning = true;
              break;
          }
      }
      return isRunning;
  	}

  	public  static void startActivity(Context ctx,String classPath){
     	try {
        	// An unknown class path is only printed, and nothing is started.
        	Class<?> className = Class.forName(classPath);
            StartActivityUtil.startActivity(ctx, className);
        } catch (ClassNotFoundException e) {
         e.printStackTrace();
        }
    }
	
	public static void startOrInstallWisdom(Context mContext) {
	}
	/**
	 * 是否为SCDX OEM
	 * @param mContext
	 * @return
	 */
	public static boolean isOemSCDX(Context mContext){
		// True only for the exact stored OEM type "SCDX1".
		return OemConstantSharedPreference.getOemType(mContext).equals("SCDX1");
	}

	/**
	 * 是否为LWSJSCDX OEM且为乐网机
	 * @param mContext 
	 * @return
	 */
	public static boolean isLWSJSCDX(Context mContext){
		// Needs both the OEM type from the string resource and the machine type.
		return mContext.getString(R.string.str_oem_type).equals("LWSJSCDX") && CustomMachineUtil.isLwMachine(mContext);
	}
	
	public static String getSoftInstallInterfaceUrl(Context mContext) {
		// SCDX1 uses the second installed-software endpoint; all others use the first.
		return isOemSCDX(mContext) ? "/soft/android/getinstalled2" : "/soft/android/getinstalled";
	}
	
	/**
	 * 判断是否是正常模式
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNormalMode(Context ctx) {
		// Mode 0 is the normal mode; 1 and 2 are the school modes that isAllowOpenApp handles.
		int softMode = ChildConstantSharedPreference.getSchoolSoftMode(ctx);
		return softMode == 0;
	}
	
	/**
	 * 判断应用是否被允许打开
	 * @param ctx
	 * @param application
	 * @param title
	 * @param isTip
	 * @return
	 */
	private static boolean handleAppIsOpen(Context ctx, ApplicationInfo application, String title, boolean isTip, int softMode) {
		boolean result = false;
		// An empty package or the own package always opens, and no tip is shown.
		if (StringUtil.isEmpty(application.iconPackage)|| "com.lanveno.lwgj.child".equals(application.iconPackage)) {
			result = true;
		} else {
			switch (softMode) {
				case 1:
					// Mode 1 opens the app unless its title is on the school blacklist. Mode 2
					// refuses review status 2 or 3, and otherwise needs the title on the school
					// whitelist. Any other mode leaves the result false.
					result = !new SchoolSoftBlackControl().isSchoolSoftBlack(ctx, title);
					break;
				case 2:
					result = isAppBlack(ctx, application, isTip)
								? false
								: new SchoolSoftWhiteControl().isSchoolSoftWhite(ctx, title);
					break;
			}
			// A refused app gets the type-3 tip when tips are wanted.
			if (isTip && !result) {
				appReviewTip(ctx, 3);
			}
		}
		return result;
	}
	
	/**
	 * 班牌接口
	 * @param ctx
	 * @param application
	 * @param title
	 * @param isTip
	 * @return
	 */
	public static boolean isAllowOpenApp(Context ctx, ApplicationInfo application, String title, boolean isTip) {
		boolean result = false;
		int softMode = ChildConstantSharedPreference.getSchoolSoftMode(ctx);
		// Mode 0 inverts verifyReviewStatus, so an intercepted app is refused. Modes 1 and 2 use
		// handleAppIsOpen, and any other stored mode refuses.
		switch (softMode) {
			case 0:
				result = !verifyReviewStatus(ctx, application);
				break;
			case 1:
				result = handleAppIsOpen(ctx, application, title, isTip, 1);
				break;
			case 2:
				result = handleAppIsOpen(ctx, application, title, isTip, 2);
				break;
		}
		return result;
	}
	
	private static boolean isAppBlack(Context ctx, ApplicationInfo application, boolean isTip) {
		boolean result = false;
		if (application != null) {
			// Review status 2 or 3 marks the app as black, with the matching tip when isTip is
			// set; a null application or any other status returns false.
			switch (application.reviewStatus) {
				case 2: 
					if (isTip) {
						appReviewTip(ctx, 2);
					}
					result = true;
					break;
				case 3: 
					if (isTip) {
						appReviewTip(ctx, 3);
					}
					result = true;
					break;
			}
		}
		return result;
	}
	
	/**
	 * 验证应用审核状态和到期日期
	 * @param ctx
	 * @param application
	 * @return true:需要拦截并已提示
	 */
	public static boolean verifyReviewStatus(Context ctx, ApplicationInfo application) {
		boolean result = false;
		// Skipped for default-available packages and whenever the fare check returns true.
		// Otherwise review status 0, 2 or 3 is intercepted with a tip, and any other status
		// passes.
		if (!defaultAvailableApplication(application.iconPackage) && !FareCheckControl.isFareExpireDate(ctx)) {
			switch (application.reviewStatus) {
				case 0:
					appReviewTip(ctx, 0); result = true; break;
				case 2:
					appReviewTip(ctx, 2); result = true; break;
				case 3:
					appReviewTip(ctx, 3); result = true; break;
				default:
					result = false; break;	
			}
		}
		return result;
	}
	
	/**
	 * 审核屏保提示
	 * @param ctx
	 * @param type
	 */
	public static void appReviewTip(Context ctx, int type) {
		// Type 2 shows the blacklist message; types 0 and 3 both show the disabled-app message.
		if(type == 2) {
			//应用黑名单提示语
			ToastUtil.ToastLengthLong(ctx, ctx.getResources().getString(R.string.str_app_audit_not_open));	
		} else {
			//应用不在黑白名单的提示语
			ToastUtil.ToastLengthLong(ctx, ctx.getResources().getString(R.string.str_app_disable));
		}		
	}
	
	/**
	 * 得到ROM的可用内存单位为MB
	 * @return long
	 */
	public static long getRomMemoryForMB() {
		long free = getRomMemory();
		if (free != 0) {
			// Integer division truncates to whole megabytes; for example, 3,221,225,472 bytes
			// gives 3072 MB, and 1,048,575 bytes gives 0.
			free = free / 1024 / 1024;
		}
		return free;
	}

	/**
	 * 得到ROM的总内存单位为MB
	 * @return
	 */
	public static long getTotalMemoryForMB() {
		long total = getTotalInternalMemorySize();
		// Total size with the same truncating conversion; a total of 0 is returned as is.
		if (total != 0) {
			total = total / 1024 / 1024;
		}
		return total;
	}
	
	/**
	 * 得到ROM的可用内存，单位为字节
	 * @return
	 */
	public static long getRomMemory() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// The size of the data partition in bytes, computed in long from the deprecated int
		// getters. For example, 4096 bytes per block times 1,000,000 free blocks is 4,096,000,000
		// bytes.
		return availableBlocks * blockSize;
	}

	/**
	 * 得到ROM的总内存，单位为字节
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Same formula using the total block count instead of the available blocks.
		return totalBlocks * blockSize;
	}
	
	/**
	* 设置短信为默认短信
	 * @param ctx:
	 */
	public  static  void startDefaultSmsActivity(Context ctx){
		// Asks the system to make this package the default SMS app; the user has to confirm in the
		// system prompt.
		Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
		intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,ctx.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	/**
	 * 判断是否设置为默认短信
	 * @param ctx:
	 */
	@SuppressLint("NewApi")
	public static boolean isSetDefaultSms(Context ctx){
		// Compares the current default SMS package with the hard-coded child package;
		// getDefaultSmsPackage exists only from API 19.
		return "com.lanveno.lwgj.child".equals(Telephony.Sms.getDefaultSmsPackage(ctx));
	}
	
	/**
	 * 启动激活页面
	 * @param context
	 */
	public static void startActivateActivity(Context context) {
		StartActivityUtil.startActivity(context.getApplicationContext(), ActivateActivity.class);
	}
	
	/**
	  * 乐网机一进入状态，广播取消禁用模式
	  * @param ctx
	  */
    public static void inEnableMode(Context ctx) {
        // Broadcasts enable mode only on the machine type and only while a user is logged in.
        if (CustomMachineUtil.isLwMachine(ctx) && ChildConstantSharedPreference.getUserIsLogin(ctx)) {
            StartActivityUtil.sendBroadcast(ctx, "com.melsarel.library.receiver.lw_enable_mode");
        }
    }
    
    /**
     * 设置飞行模式
     * @param context
     * @param enabling
     */
    public static void setAirplaneModeOn(Context context, boolean enabling) {
        try {
            // From API 17 the flag is in Settings.Global, before that in Settings.System. The
            // change broadcast carries the new state, and any exception is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, enabling ? 1 : 0);
            } else {
                Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enabling ? 1 : 0);
            }
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", enabling);
            context.sendBroadcast(intent);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    
    /**
     * 获取飞行模式是否开启
     * @param context
     * @return
     */
    public static boolean getAirplaneMode(Context context) {
        boolean isAirplaneMode = false;
        try {
            // Reads Settings.System, with 0 as the default, so a missing value means airplane mode
            // is off.
            isAirplaneMode = 1 == Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        }catch (Exception e) {
        	e.printStackTrace();
        }
        return isAirplaneMode;
    }
    
    public static int getStatusBarHeight(Context context){
        int sbar = 0;
        try{
             // Reads status_bar_height from the internal R dimen class by reflection and converts
             // that id to pixels; any failure gives 0.
             Class<?> c = Class.forName("com.android.internal.R$dimen");
             Object obj = c.newInstance();
             Field field = c.getField("status_bar_height");
             int x = Integer.parseInt(field.get(obj).toString());
             sbar = context.getResources().getDimensionPixelSize(x);
         }catch(Exception e1){
             e1.printStackTrace();
        }
        return sbar;
    }
    
    /**
     * 设备别名
     * @param context
     * @return
     */
    public static String getDeviceNickName(Context context) {
		// Uses the stored nickname first, then the phone number looked up by bind id, then
		// Build.MODEL as the last fallback.
		String deviceName = LibConstantSharedPreference.getNickName(context);
		if(TextUtils.isEmpty(deviceName)){
			DeviceMangeControl control = new DeviceMangeControl();
			deviceName = control.getDevicePhoneNoByBindId(context, LibConstantSharedPreference.getBindId(context));
			if(TextUtils.isEmpty(deviceName)){
				deviceName = Build.MODEL;
			}
		}
		return deviceName;
	}
    /**
     * 跳转中兴自启动设置页
     * @param context
     */
    public static void jumpZTEBootSetting(Context context){
    	// Opens the vendor's auto-start settings activity; this throws if that component is not
    	// installed.
    	Intent intent = new Intent();
    	intent.setAction("org.qibo.autolaunch.SETTINGS");
    	intent.setComponent(new ComponentName("com.zte.powersavemode","com.zte.powersavemode.autorun.AppAutoRunManager"));
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	context.startActivity(intent);
    }

    public static boolean isEnableBootFromPackageName(Context context,String packageName){
    	 boolean isExist = false;
         Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
         // True when the package has any receiver for BOOT_COMPLETED; the receivers' enabled state
         // is not checked.
         List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
         for (int i = 0; i < list.size(); i++) {
             ResolveInfo resolveInfo = list.get(i);
             if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                 isExist = true;
                 break;
             }
         }
         return isExist;
    }

	/**
	 * 获取预加载标题资源
	 */
	public static int[] getPreAppTitlesRes() {
		// Nine title resources; their order here sets the order in getPreAppTitlesString.
		int[] titlesResources = {
				R.string.str_learning_bible,
				R.string.str_app_market_widget,
				R.string.str_download_manager,
				R.string.str_family_set,
				R.string.str_screenlock_wisdom_teach,
				R.string.str_message_center,
				R.string.str_lw_machine,
				R.string.str_lwys,
				R.string.str_touch_reading
		};
		return titlesResources;
	}

	/**
	 * 获取预加载页面标题
	 */
	public static String getPreAppTitlesString(Context context){
		// Quotes each title and joins them with commas, for example titles A and B give "'A','B'".
		// The index-0 case keeps a leading comma out.
		String titles = "";
		int[] titlesResources = getPreAppTitlesRes();
		for(int i=0;i<titlesResources.length;i++){
			String titlesResource = "'"+context.getString(titlesResources[i])+"'";
			if(i == 0){
				titles = titlesResource;
			}else{
				titles = titles + "," + titlesResource;
			}
		}
		return titles;
	}
}
