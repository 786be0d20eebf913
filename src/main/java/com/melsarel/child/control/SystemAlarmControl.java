/*
 * Opens the phone's own alarm-setting screen. getIntentForAlarmClockSetting builds an
 * ACTION_SET_ALARM intent; on one specific model it pins a fixed desk-clock component, and
 * otherwise it chooses an installed system clock activity. The chosen target is registered through
 * addAllowOnScreenLockPackage. startActivityForAlarmClockSetting then launches the result, either
 * directly or by package name, and swallows any failure.
 */
package com.melsarel.child.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.AlarmClock;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.child.util.ChildCommonUtil;

import java.util.List;

public class SystemAlarmControl {

	/**
	 * 启动手机系统自带设置闹钟界面
	 */
	public static void startActivityForAlarmClockSetting(Context context){
		try{
			Intent intent = getIntentForAlarmClockSetting(context);

			// Without a component the generic action intent is started as it is; with one, only
			// the package name is passed on, so the launch goes by package rather than by the
			// exact activity.
			if(intent.getComponent()==null){
				context.startActivity(intent);
			}else{
				String packageName= intent.getComponent().getPackageName();
				StartActivityUtil.startActivity(context,packageName);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取系统闹钟设置界面的intent，优先使用系统应用的闹钟界面
	 * @param context
	 * @return
	 */
	public static Intent getIntentForAlarmClockSetting(Context context){
		Intent intent = null;
		try{
			intent  = new Intent(AlarmClock.ACTION_SET_ALARM);
			if (Build.MODEL.equals("EBEN T7")) {
				intent.setComponent(new ComponentName("com.android.deskclock",
						"com.android.deskclock.AlarmClock"));
				ChildCommonUtil.addAllowOnScreenLockPackage(context, intent);
				return intent;
			}

			// Each matching system app replaces the intent, so the last one in the list wins; if
			// none matches, the plain action intent is kept.
			List<ResolveInfo> lris =context.getPackageManager().queryIntentActivities(intent, 0);
			if(lris!=null){
				for(ResolveInfo ri:lris){
					if(ApplicationManageUtil.isSystemAppOrUpdate(ri.activityInfo.applicationInfo)){
						intent = new Intent();
						intent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName,ri.activityInfo.name));  
						ChildCommonUtil.addAllowOnScreenLockPackage(context, intent);
					}
				}
			}
			// The new-task flag is needed when starting from a non-activity context; the
			// model-specific branch returns before this line without it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}catch(Exception e){
		}

		return intent;
	}
}
