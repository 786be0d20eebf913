/*
 * Copies the lock-screen app whitelist from the server into ScreenLockAppManageDao and answers
 * whether a package is on it. updateWihteList reports the result under SYNCH_SUCCESS, and
 * queryTopActivityIsWhite reads only the stored rows, so it reflects the last successful update.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.dao.ScreenLockAppManageDao;
import com.melsarel.child.entity.ScreenLockAppEntity;
import com.melsarel.child.factory.ScreenLockWhiteListFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenLockWhiteListControl {
	public static final String SYNCH_SUCCESS = "success";
	
	/**
	 * 更新白名单，返回是否同步白名单是否成功
	 * @param context
	 * @return success标识是否同步成功
	 */
	public Map<String,Object> updateWihteList(Context context){
		// The result map always holds exactly one Boolean, under SYNCH_SUCCESS.
		Map<String,Object> synchronizationResult = new HashMap<String, Object>();
		ScreenLockWhiteListFactory applicatioScreenLockWhiteListFactory = new ScreenLockWhiteListFactory();
		Map<String,Object > appResult = applicatioScreenLockWhiteListFactory.getWhiteList(context);
		
		//如果从服务器端同步白名单成功，保存应用白名单到应用白名单数据库
		if(appResult != null
				&& appResult.get("ret") != null
				&& Integer.parseInt(appResult.get("ret").toString()) == 0){
			List<ScreenLockAppEntity> whiteApp = (List<ScreenLockAppEntity>) appResult.get("list");
			ScreenLockAppManageDao screenLockAppManageDao = new ScreenLockAppManageDao(context);
			// The list is passed on exactly as the factory returned it.
			screenLockAppManageDao.updateWhiteList(whiteApp);
			synchronizationResult.put(SYNCH_SUCCESS, true);
		}else{//访问服务端返回失败
			synchronizationResult.put(SYNCH_SUCCESS, false);
		}
		
		return synchronizationResult;
	}
	
	/**
	 * 判断当前页面包名是否在白名单中
	 * @param packageName 当前页面包名
	 * @param context 上下文对象
	 * @return
	 */
	public boolean queryTopActivityIsWhite(String packageName,Context context){
		ScreenLockAppManageDao screenLockAppManageDao = new ScreenLockAppManageDao(context);
		List<ScreenLockAppEntity> whiteApps = screenLockAppManageDao.queryWhiteAppByPackageName(packageName);
		// True when the DAO returns at least one row for the package; a null or empty result gives
		// false.
		if(whiteApps != null && whiteApps.size() > 0){
			return true;
		}else{
			return false;
		}
	}
}
