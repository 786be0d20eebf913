/*
 * On first launch only, chooses desktop row counts from the screen height and records that the
 * check ran. isHeight960Screen repeats the same height test on demand.
 */
package com.pelmetia.txtw.launcher.util;

import android.content.Context;

import com.lanveno.lwgj.child.AlmostNexusSettingsHelper;
import com.lanveno.lwgj.child.LauncherModel;
import com.melsarel.base.utils.ScreenUtil;

public class DeskScreenUtil {

	
	public static DeskScreenUtil mDeskScreenUtil = null;
	
	/**
	 * Returns mDeskScreenUtil when it is non-null; otherwise returns a new instance on each call.
	 */
	public static DeskScreenUtil getInstance(){
		
		if(mDeskScreenUtil != null){
			return mDeskScreenUtil;
		}else{
			return new DeskScreenUtil();
		}
	}
	/****定义方法说明:首次运行时根据屏幕高度设置桌面行数*/
	public void setRowsPortrait(Context context){
		
		boolean isFirstDeskScreen = LauncherConstantSharedPreference.getFirstDeskScreen(context);
		
		if(isFirstDeskScreen){
			
			int  displayHeight = ScreenUtil.getScreenHeight(context);
			
			System.out.println("height----"+displayHeight);
			
			// Heights of 960 or more get 4 portrait rows and 2 desktop rows, and database rows
			// matching itemType=1006 get spanY set to WidgetSpanY5 (5). Shorter screens keep their
			// current settings.
			if(displayHeight >= 960){
				
				AlmostNexusSettingsHelper.setRowsPortrait(context, 4);
				AlmostNexusSettingsHelper.setDesktopRows(context, 2);
				
				String scaleType = "itemType=1006";
				
				LauncherModel.updateDatabaseFieldValue(context, "spanY", SystemInfo.WidgetSpanY5 + "",scaleType);
			}	
			
			// Cleared whatever the height, so the check runs only once.
			LauncherConstantSharedPreference.setFirstDeskScreen(context, false);
		}
	}
	
public boolean isHeight960Screen(Context context){
		
		boolean flag = false;
		
		int displayHeight = ScreenUtil.getScreenHeight(context);
		
		if(displayHeight >= 960){
			flag = true;
		}
		
		return flag;
	}
}
