/*
 * Links the child device's local app table with a remote service. Network methods post package
 * names or app details to a service path, then build their result map through the JSON parser:
 * they use the success parse when the returned state is 0 and exceptionMessage otherwise. Local
 * methods build where clauses and pass them to a new data access object on each call.
 * synchAllAppAuditState pulls server review statuses and writes back only those that differ from
 * the local row found by service id. verifyApplication reads unbound, undeleted local apps, asks
 * the service which are blacklisted, and writes the answers back by package name.
 */
package com.melsarel.child.service.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.dao.SoftwareManageDao;
import com.melsarel.child.factory.SoftwareManagerFactory;
import com.melsarel.child.json.parse.SoftwareManagerJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 儿童端软件管理业务类.<br>
 * 
 */
public class SoftwareManageSysnch extends LibAbstractServiceDataSynch implements SoftwareManageInterface {

	/** 
	 * 全部应用
	 */
	public final static int allApplication = 0;

	/** 
	 * 白名单应用
	 */
	public final static int approved = 1;

	/** 
	 * 未审核应用
	 */
	public final static int audit = 2;

	/** 
	 * 不良应用
	 */
	public final static int blackApp = 3;
	
	/** 
	 * 未审核
	 */
	public final static int notApproved = 0;
	
	/** 
	 * 未删除
	 */
	public final static int notDel = 0;
	
	/** 
	 * 已删除
	 */
	public final static int del = 1;
	
	/**
	 * NOT_TOP and TOP are the values sent as is_top on upload: TOP when
	 * ChildCommonUtil.defaultAvailableApplication is true for the package, NOT_TOP otherwise.
	 */
	public final static int NOT_TOP = 0;
	
	public final static int TOP = 1;
	
	/**
	 * Key in the map from synchAllAppAuditState that holds the apps whose local review status was
	 * actually rewritten.
	 */
	public final static String  CHANGE_AUDIT_APP_LIST = "changeAuditAppList";
	
	/**
	 * Key in the map from synchAllAppAuditState that holds a Boolean: false only when the factory
	 * returned null, true otherwise, even if no list came back.
	 */
	public final static String  SYNCH_SUCCESS = "success";
	
	public static final String SP_FILENAME_SYNC = "sync";
	
	/**
	 * Used for every data access object, request and package manager lookup, except the two
	 * methods that take their own context.
	 */
	private Context mContext = null;

	public SoftwareManageSysnch(Context context) {

		mContext = context;

	}
	
	/**
	 * 判断该应用是否是黑名单.
	 * @param packageName 应用包名
	 * @return
	 */
	public Map<String,Object> applicationIsBlack(String packageName) {
		// packageName must not be null, since it is trimmed here before being sent.
		Map<String,Object> mapRequestParameter = new HashMap<String, Object>();
		mapRequestParameter.put("package_name", packageName.trim());
		
		// The reply is parsed with appVerifyJsonParse when its state is 0, and with
		// exceptionMessage for any other state.
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, 
                "/soft/lib/queryapk", mapRequestParameter, 1);
		if (retObj.getState() == 0) {
			return new SoftwareManagerJsonParse().appVerifyJsonParse(retObj);
	    }else {
	        //网络错误
	    	return new SoftwareManagerJsonParse().exceptionMessage(retObj);
	    }
	}
	
	/**
	 * 批量判断是否是黑名单.
	 * @param apps 应用列表
	 * @return
	 */
	public Map<String,Object> applicationIsBlack(List<ApplicationInfo> apps) {
		// The two lists are filled in the same order as apps, so a reply list can be matched back
		// to apps by index, as updateReviewStatusByPackageNames does.
		Map<String,Object> mapRequestParameter = new HashMap<String, Object>();
		ArrayList<String> packageNameList = new ArrayList<String>();
		ArrayList<String> softNameList = new ArrayList<String>();
		for (ApplicationInfo applicationInfo : apps) {
			softNameList.add(applicationInfo.title);
			packageNameList.add(applicationInfo.iconPackage);
		}
		mapRequestParameter.put("package_names", packageNameList);
		mapRequestParameter.put("soft_names", softNameList);

		
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, 
				"/soft/lib/queryapks", mapRequestParameter, 1);
		if (retObj.getState() == 0) {
			return new SoftwareManagerJsonParse().appVerifyJsonParse(retObj);
		}else {
			//网络错误
			return new SoftwareManagerJsonParse().exceptionMessage(retObj);
		}
	}
	
	/**
	 * is_first_upload is passed through unchanged. An app whose icon is null and cannot be loaded
	 * from its installed package is left out of the request, so the server may get fewer entries
	 * than were given. Loaded icons are also stored on the caller's ApplicationInfo objects.
	 */
	@Override
	public Map<String, Object> uploadApplicationInfoList(List<ApplicationInfo> applicationList, final int isFirst) {
		Map<String, Object> mapRequestParameter = LibCommonUtil.getHttpMapParameter(mContext);
		mapRequestParameter.put("is_first_upload", isFirst);
		
		ArrayList<Object> httpList = new ArrayList<Object>();
		for(int i = 0;i < applicationList.size() ;i++ ) {
			ApplicationInfo ainfo = applicationList.get(i);
			
			Drawable drawable = ainfo.icon;
			// A missing icon is loaded from the installed package and stored back on ainfo,
			// because the base64 encoding below reads ainfo.icon rather than the local drawable.
			if (drawable == null) {
				android.content.pm.ApplicationInfo info = 
					ApplicationManageUtil.getApplicationInfo(mContext, ainfo.iconPackage);
				if (info != null) {
					PackageManager pm = mContext.getPackageManager();
					drawable = info.loadIcon(pm);
					ainfo.icon = info.loadIcon(pm);
				}
			}
			if (drawable != null) {
				Map<String,Object> ApplicationMap = new HashMap<String,Object>();
				ApplicationMap.put("seri_no", ainfo.serialNum);
				// title is trimmed without a null check, so every included app needs a title; the
				// package name may be null and is then sent as null.
				ApplicationMap.put("title", ainfo.title.trim());
				String iconPackage = ainfo.iconPackage != null? ainfo.iconPackage.trim() : null;
				ApplicationMap.put("package_name", iconPackage);
				ApplicationMap.put("icon", BitmapUtils.drawable2Base64(ainfo.icon));
				// ainfo.datetime is read as milliseconds since the epoch.
				ApplicationMap.put("installed_time", DateTimeUtil.dateConvertDateTimeString(new Date(ainfo.datetime)));
				ApplicationMap.put("version", ainfo.version);
				ApplicationMap.put("is_top", ChildCommonUtil.defaultAvailableApplication(iconPackage)? TOP : NOT_TOP);
				httpList.add(ApplicationMap);	
			}
		}
		mapRequestParameter.put("list", httpList);
		
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/soft/android/upload", mapRequestParameter, 1);
		// applicationList must not be empty, because this line reads its first entry.
		System.out.println("uploadApplicationInfoList----->"+applicationList.get(0).title+"----"+retObj.getObj().toString());
		if (retObj.getState() == 0) {
			//从json数据中解析服务器返回的数据
			return new SoftwareManagerJsonParse().parseSoftwareApp(retObj);
	    }else {
	        //网络错误
	    	return new SoftwareManagerJsonParse().exceptionMessage(retObj);
	    }
	}
	
	/**
	 * 同步远端设置的应用审核数据状态到本地.<br>
	 */
	public synchronized Map<String,Object> synchAllAppAuditState() {
		Map<String,Object> rtnMap = new HashMap<String, Object>();
		// Network call through the factory; a null result is reported as SYNCH_SUCCESS false.
		Map<String,Object> allAppAuditStateMap = new SoftwareManagerFactory().getAllAppAuditState(mContext);//调取网络，服务端返回信息
		if(allAppAuditStateMap == null){
			rtnMap.put(SYNCH_SUCCESS, false);
		}else{
			Object owbjAuditAppList = allAppAuditStateMap.get("list");
			rtnMap.put(SYNCH_SUCCESS, true);
			// If the reply has no list, CHANGE_AUDIT_APP_LIST is left out of the result map; if it
			// is present, it may still map to null when the server list was empty.
			if(owbjAuditAppList != null){
				@SuppressWarnings({  "unchecked" })
				ArrayList<ApplicationInfo> auditAppList = (ArrayList<ApplicationInfo>)owbjAuditAppList;
				ArrayList<ApplicationInfo> changedAuditAppList = updateAppAuditState(auditAppList);
				rtnMap.put(CHANGE_AUDIT_APP_LIST, changedAuditAppList);
			}
		}
		return rtnMap;
	}
	
	/**
	 * 同步本地数据与服务器数据是否一致，若不一致，则修改本地数据库与服务器数据一致.
	 * @param apps 服务器返回的应用列表
	 * @return 本地数据库中已更新的应用, 列表为空时返回null
	 */
	private ArrayList<ApplicationInfo> updateAppAuditState(ArrayList<ApplicationInfo> apps) {
	
		// Returns null for a null or empty input, and an empty list when nothing changed.
		ArrayList<ApplicationInfo> applicationInfosChanged =  null;
		if (null != apps && !apps.isEmpty()) {
			SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
			applicationInfosChanged = new ArrayList<ApplicationInfo>();
			for (ApplicationInfo application : apps) {
				// An app the server returns with no local row for its serviceId is skipped, not
				// inserted.
				ApplicationInfo queryApp = softwareManageDao.getApplicationInfoByServiceId(application.serviceId);//查询sqlite是否存在服务端返回的application
				if (queryApp != null) {								//存在
					// For example, a local status of 2 (audit) against a server status of 1
					// (approved) triggers the update. The app is reported only if at least one row
					// was updated.
					if(queryApp.reviewStatus != application.reviewStatus) {			//审核状态已更改
						int updatedNum = softwareManageDao.updateApplicationApproved(application);
						if(updatedNum > 0 ) {
							applicationInfosChanged.add(application);
						}
					}
				} 
			}
		}
		return applicationInfosChanged;
	}

	public List<ApplicationInfo> getInstallApplicationNotUpload(int bindId) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// Selects undeleted apps whose bindId differs and whose title is not among the preset
		// titles. The last argument " 0, 1 " sits in the same slot that
		// getLastRunningApplicationList fills with " 0,10 ".
		String whereClause = "bindId != " + bindId + " and title not in(" + ChildCommonUtil.getPreAppTitlesString(mContext) + ") and isDel = 0";
		List<ApplicationInfo> applicationList = softwareManageDao.queryApplicationList(whereClause, null, null, null , " 0, 1 ");
		return applicationList;
	}
	
	public List<ApplicationInfo> getUninstallApplication() {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// Uninstalled apps stay in the table with isDel set to 1; this query passes " 0, 10 " in
		// the same slot.
		String whereClause = "isDel = 1";    //获取已卸载的应用程序
		List<ApplicationInfo> applicationList = softwareManageDao.queryApplicationList(whereClause, null, null, null , " 0, 10 ");
		return applicationList;
	}
	
	/**
	 * 根据审核类型获取已经安装的应用程序.<br>
	 */
	@Override
	public List<ApplicationInfo> getInstallApplicationByType(int reviewStatus) {
		
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		
		String whereClause = " isDel = 0";

		// allApplication (0) skips the status filter; for example, reviewStatus 3 gives " isDel =
		// 0 and reviewStatus = 3".
		if (allApplication != reviewStatus) { //获取确定类型的应用程序
			whereClause += " and reviewStatus = " + reviewStatus;
		}
		
		List<ApplicationInfo> applicationList = softwareManageDao.queryApplicationList(whereClause, null, null, null, null);
		return applicationList;
	}
	
	/**
	 * 获取禁用的应用程序
	 * @return
	 */
	public List<ApplicationInfo> getDisableApplication() {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// Matches every status other than approved (1), so notApproved 0, audit 2 and blackApp 3
		// all count as disabled.
		String whereClause = " isDel = 0 and reviewStatus != 1";
		List<ApplicationInfo> applicationList = softwareManageDao.queryApplicationList(whereClause, null, null, null, null);
		return applicationList;
	}
	
	/**
	 * 获取最近使用的10个程序.
	 * @return
	 */
	public List<ApplicationInfo> getLastRunningApplicationList() {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		String whereClause = " isDel = 0";
		// Sorts by datetime newest first; updateApplicationDateTimeAndHitcount sets datetime when
		// an app is used.
		List<ApplicationInfo> applicationList = softwareManageDao.queryApplicationList(whereClause, null, null, "datetime desc ", " 0,10 " );
		return applicationList;
	}
	
	public Map<String, Object> unInstallApplication(ApplicationInfo application) {
		Map<String, Object> mapRequestParameter = LibCommonUtil.getHttpMapParameter(mContext);
		// The server identifies the app by serviceId; this method does not touch the local row.
		mapRequestParameter.put("service_id", application.serviceId);
		

		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/soft/android/del", mapRequestParameter, 1);
		if (retObj.getState() == 0) {
			//从json数据中解析服务器返回的数据
			return new SoftwareManagerJsonParse().simpleMessage(retObj);
	    }else {//网络错误
	    	return new SoftwareManagerJsonParse().exceptionMessage(retObj);
	    }
	}
	
	public int updateApplicationBySerialNum(int serialNum, Map<String, Object> map) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.updateApplicationBySerialNum(serialNum, map);
	}
	
	public int updateApplicationByIconPackage(String iconPackage, Map<String, Object> map) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// The first argument is the column to match on; here it is fixed to iconPackage, while
		// updateApplicationByField lets the caller choose it.
		return softwareManageDao.updateApplicationFieldValueByIconPackage("iconPackage", iconPackage, map);
	}
	
	/**
	 * 按字段更新应用程序信息.<br>
	 * 公共方法
	 */
	public int updateApplicationByField(String field, String value, Map<String, Object> map) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.updateApplicationFieldValueByIconPackage(field, value, map);
	}
	
	/**
	 * 重新安装应用时，添加回应用到本地数据库.
	 * @param packageName
	 * @return 更新的条数, 本地没有该应用时返回-1
	 */
	public int addApplicationByPackagename(Context context, String packageName) {
		// Uses the context passed in rather than mContext.
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(context);
		List<ApplicationInfo> applicationList = softwareManageDao.queryApplicationByPackagename(context, packageName);
		int updateNum = -1;
		if (applicationList != null && !applicationList.isEmpty()) {
			ApplicationInfo applicationInfo = applicationList.get(0);
			// 更新isDel字段
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("isDel", 0);
			// Only the first match is restored, and the update is keyed by that row's serviceId
			// rather than by the package name. The method returns -1 when no row has the package.
			updateNum = softwareManageDao.updateApplicationFieldValueByIconPackage("serviceId", applicationInfo.serviceId, hashMap);
		}
		return updateNum;
	}
	
	
	/**
	 * 根据条件查询列表
	 * 
	 * @param selectStr
	 * @return
	 */
	public List<ApplicationInfo> getApplicationListBySelection(String selectStr) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// selectStr is used directly as the where clause.
		return softwareManageDao.queryApplicationList(selectStr, null, null, null, null);
	}

	/**
	 * 根据条件查询实例对象.
	 * @param selectStr
	 * @return
	 */
	public ApplicationInfo getApplicationBySelection(String selectStr) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		List<ApplicationInfo> applications = softwareManageDao.queryApplicationList(selectStr, null, null, null, null);
		
		// Returns null when no row matches.
		return applications.size() > 0? applications.get(0) : null;
	}
	
	@Override
	public int addApplicationInfoList(List<ApplicationInfo> applicationList) {
		// Writes each title and package name to the sdcard log before the insert.
		StringBuilder builder = new StringBuilder();
		for (ApplicationInfo applicationInfo : applicationList) {
			builder.append(applicationInfo.title).append("  ").append(applicationInfo.iconPackage).append("  \n");
		}
		FileUtil.FileLogUtil.writeLogtoSdcard(SoftwareManageSysnch.class.getSimpleName(), "addApplicationInfoList " + builder, true);

		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		int addCount = softwareManageDao.addApplicationList(applicationList);
		return addCount;
	}
	
	/**
	 * 查询软件管理应用数目.
	 * @param where
	 * @return
	 */
	public int getAllInstallApplicationCount(String... where) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// Unlike the other queries, this clause includes the where keyword itself. Each extra
		// condition is joined with and; for example, ("reviewStatus = 1") gives " where isDel = 0
		// and reviewStatus = 1", and no arguments counts every undeleted app.
		String whereClause = " where isDel = 0";
		if (where != null && where.length > 0) {
			for (String string : where) {
				whereClause = whereClause.concat(" and ").concat(string);
			} 
		}
		return softwareManageDao.getCount(whereClause);
	}	
	
	/**
	 * 更新使用时间.
	 * @param applicationInfo
	 * @return
	 */
	public int updateApplicationDateTimeAndHitcount(ApplicationInfo applicationInfo) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// 放到前面
		applicationInfo.datetime = System.currentTimeMillis();
		applicationInfo.hitCount = applicationInfo.hitCount + 1;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("datetime", applicationInfo.datetime);
		map.put("hitCount", applicationInfo.hitCount);
		return softwareManageDao.updateApplicationBySerialNum(applicationInfo.serialNum, map);
	}
	
	
	/**
	 * 删除数据.
	 * @param field
	 * @param value
	 * @return
	 */
	public int deleteApplicationInfoByFieldValueIsDel(String field, String value) {
		FileUtil.FileLogUtil.writeLogtoSdcard(SoftwareManageSysnch.class.getSimpleName(), "deleteApplicationInfoByFieldValueIsDel " + field+" : "+ value, true);
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.deleteApplicationInfoByFieldValueAndIsDel(field, value);
	}
	
	/**
	 * 删除信息
	 * @param field
	 * @param value
	 * @return
	 */
	public int deleteApplicationInfoByFieldValue(String field, String value) {
		FileUtil.FileLogUtil.writeLogtoSdcard(SoftwareManageSysnch.class.getSimpleName(), "deleteApplicationInfoByFieldValue " + field+" : "+ value, true);	
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.deleteApplicationInfoByFieldValue(field, value);
	}

	/**
	 * 按bindId更新应用程序的审核状态.
	 * @param applicationInfoList
	 * @param bindId
	 * @return
	 */
	@Override
	public int updateApplicationInfoList(List<ApplicationInfo> applicationInfoList, int bindId) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		int updateCount = softwareManageDao.updateApplicationApprovedBySerialNum(applicationInfoList, bindId);
		return updateCount;
	}

	/**
	 * 删除所有的应用程序.
	 */
	public int deleteAllApplication() {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.deleteAllApplications();
	}
	
	/**
	 * 获取已安装、未卸载的应用程序中disable的应用程序.
	 * @return
	 */
	public HashMap<String, Integer> getDisablePackageNames() {
		// Keyed by package name, so if two rows share a package, the later row's status wins.
		HashMap<String, Integer> packageNames = new HashMap<String, Integer>();
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		List<ApplicationInfo> applicationList = softwareManageDao.queryDisablePackageNames();
		for (ApplicationInfo applicationInfo : applicationList) {
			packageNames.put(applicationInfo.iconPackage, applicationInfo.reviewStatus);
		}
		return packageNames;
	}

	/**
	 * 通过packageNames修改审核状态
	 * @param apps
	 * @param reviewStatus
	 * @return
	 */
	private int updateReviewStatusByPackageNames(List<ApplicationInfo> apps,
			List<Integer> reviewStatus) {

		int stateCount = 0;
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		HashMap<String, Object> map = null;
		// Pairs apps and statuses by index and stops at the shorter list; for example, 3 apps and
		// 2 statuses update only the first two. Returns the total number of rows updated.
		for (int i = 0; i < apps.size() && i < reviewStatus.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("reviewStatus", reviewStatus.get(i));
			stateCount += softwareManageDao.updateApplicationFieldValueByIconPackage(
					"iconPackage", apps.get(i).iconPackage, map);
		}

		return stateCount;
	}

	/**
	 * 验证所有本地应用是否为白名单
	 */
	public void verifyApplication() {
		// The check is skipped once the flag is set. The flag is set only after a reply with ret 0
		// and a non-null list, so a failed call or an empty app list leaves it to run again next
		// time.
		if (!ChildConstantSharedPreference.getApplicationVerifyStatus(mContext)) {
			SoftwareManageDao dao = new SoftwareManageDao(mContext);
			// Checks only apps with bindId 0 that are not deleted.
			String whereClause = "bindId = 0" + " and "
					+ "isDel = "
					+ 0;
			List<ApplicationInfo> apps = dao.queryApplicationList(whereClause, null,
					null, null, null);
			if (apps != null && !apps.isEmpty()) {
				Map<String, Object> mapReturnValues = applicationIsBlack(apps);
				// ret is compared with equals(0), so it must be an Integer 0, not another numeric
				// type.
				if (mapReturnValues != null && mapReturnValues.containsKey("ret")
						&& mapReturnValues.get("ret").equals(0)) {
					@SuppressWarnings("unchecked")
					List<Integer> verifyStatus = (List<Integer>) mapReturnValues
							.get("list");

					if (verifyStatus != null) {
						updateReviewStatusByPackageNames(apps, verifyStatus);
						ChildConstantSharedPreference.setApplicationVerifyStatus(mContext, true);
					}
				}
			}
		}
	}
	
	/**
	 * 根据包名查询app图标(公用方法)
	 * @param packageName
	 * @return 
	 */
	public Bitmap getAppIconByPackageName(String packageName) {
		Bitmap bitmap = null;
		SoftwareManageDao dao = new SoftwareManageDao(mContext);
		bitmap = dao.getAppIconByPackageName(packageName);
		return bitmap;
	}
	
	/**
	 * 根据程序名称返回appinfo的数据(包含应用图标)
	 * @param title 应用程序名称
	 * @return
	 */
	public ApplicationInfo getApplicationInfoByTitle(String title) {
		// When no row matches, the method returns this empty instance rather than null.
		ApplicationInfo appInfo = new ApplicationInfo();
		SoftwareManageDao dao = new SoftwareManageDao(mContext);
		// 转义单引号, 防止SQL注入
		String escapedTitle = title != null ? title.replace("'", "''") : null;
		// A null title becomes the text null in the clause, so it matches only a row whose title
		// is that string.
		String strLike = "title='" + escapedTitle + "'";
		List<ApplicationInfo> listInfo = dao.selectApplicationByFieldValue(strLike);
		if (listInfo != null && listInfo.size() > 0) {
			appInfo = listInfo.get(0);
		}
		return appInfo;
	}

	/**
	 *
	 * 获取禁用的应用程序列表.
	 *
	 * @param context
	 *
	 * @return
	 */
	public List<ApplicationInfo> getDisableApp(Context context){
		List<ApplicationInfo> disableApplicationInfoList = new ArrayList<ApplicationInfo>();
		// Uses the same rule as getDisableApplication, but filters in memory and attaches the
		// stored icon. An app with no stored bitmap is still returned, with its icon unchanged.
		List<ApplicationInfo> applicationInfoList = getInstallApplicationByType(SoftwareManageSysnch.allApplication);
		for(int i=0; i<applicationInfoList.size(); i++){
			ApplicationInfo applicationInfo = applicationInfoList.get(i);
			if(applicationInfo.reviewStatus != SoftwareManageSysnch.approved){
				Bitmap bitmap = getAppIconByPackageName(applicationInfo.iconPackage);
				if(bitmap != null){
					// The context parameter is used only for this bitmap-to-drawable conversion.
					Drawable drawable = BitmapUtils.getBitmapToDrawable(context, bitmap);
					applicationInfo.icon = drawable;
				}
				disableApplicationInfoList.add(applicationInfo);
			}
		}
		return disableApplicationInfoList;
	}
}
