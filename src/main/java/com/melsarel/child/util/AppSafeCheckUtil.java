/*
 * Decides whether the foreground app is the system settings screen and whether it was reached from
 * the launcher, using one boolean preference read and written through
 * ChildConstantSharedPreference. isSettingPkgName matches a package against
 * ChildSystemInfo.SettingPackageName, and the two checks build on it. setSysSettingFromFlag writes
 * the preference only when it changes. keepSysSetting clears that flag when the user leaves
 * settings or reaches it from another app, so a stale true cannot admit a later visit.
 */
package com.melsarel.child.util;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;

public class AppSafeCheckUtil {
    public static final String TAG = AppSafeCheckUtil.class.getSimpleName();
    
    
    /**
     * 判断是否未经Launcher进入系统设置界面，若是需引导到自己界面
     * @param context
     * @param curPkgName
     * @return
     */
    public static boolean needGotoLwSetting(Context context, String curPkgName) {
        boolean flag = false;
        
        //判断是系统“设置”应用的情况：进入包名 && 设置源不是来自于Launcher 
        if(isSettingPkgName(curPkgName)) {
            
            // Gives true only for a settings package whose stored flag is false, so
            // "com.android.settings" with the flag false yields true.
            flag = ChildConstantSharedPreference.getSysSettingFromLw(context)? false:true;//isFromLw:true---NO:false---YES
            
            //写入日志
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, flag? "true & curPkgName:"+ curPkgName: "false & curPkgName:"+ curPkgName, true);
        }
        return flag;
    }
    
    /**
     * 判断设置源
     * @param context
     * @param curPkgName
     * @param lastPkgName
     * @param isFromLw
     * @return
     */
    public static boolean keepSysSetting(Context context, String curPkgName, String lastPkgName, boolean isFromLw) {
        boolean isSettings = false;
        //两种情况：1、设置应用列表 2、包名为"android"
        if(isSettingPkgName(curPkgName) || curPkgName.equals("android")) {
            isSettings = true;
        }
        
        if(!isSettings) {//当前不是设置应用
            // Only a change of foreground package clears the flag, so a repeat of the same
            // non-settings package leaves it set.
            if(!curPkgName.equals(lastPkgName)) {
                //重置设置状态
                AppSafeCheckUtil.setSysSettingFromFlag(context, false);
            }
            return false;
        }
        if(!ChildConstantSharedPreference.getSysSettingFromLw(context)) {//设置不是从Launcher进入
            
            //不进入系统设置
            return false;
            
        } else {
            if(isFromLw) { //已确认从Launcher进入
                
                return true;
                
            } else if(lastPkgName.equals(ChildSystemInfo.LauncherPackageName)) {//上一个包名是Launcher

                //写入日志
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "lastPkgName:"+ lastPkgName + ";curPkgName:"+ curPkgName, true);
                
                //打开系统设置
                return true;
                
            }
            //重置设置状态，不进入系统设置页面
            AppSafeCheckUtil.setSysSettingFromFlag(context, false);
        }
        return false;
    }
    
    
    /**
     * 判断包名是否是设置应用包名
     * @param pkgName
     * @return
     */
    public static boolean isSettingPkgName(String pkgName) {
        
        boolean flag = false;
        // Uses exact, case-sensitive equals with pkgName as the receiver, so a null pkgName throws
        // NullPointerException.
        for(int i = 0;i < ChildSystemInfo.SettingPackageName.length;i++) {
            if(pkgName.equals(ChildSystemInfo.SettingPackageName[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public static void setSysSettingFromFlag(Context context, boolean flag) {
        if(!(ChildConstantSharedPreference.getSysSettingFromLw(context) == flag)) {
            ChildConstantSharedPreference.setSysSettingFromLw(context, flag);
        }
    }
}
