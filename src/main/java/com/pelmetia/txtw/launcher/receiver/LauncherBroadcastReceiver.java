/*
 * Keeps the child app records, launcher views and server list of installed apps in step with
 * package added, removed and replaced broadcasts, and also handles a custom upload action.
 * onReceive takes the package name from the intent data and drops it from silent-install tracking.
 * The hard-coded child package then runs launcherInstallSuccess, on any action on isLwMachine
 * devices and otherwise only on replace. Other added packages go through addApplication; other
 * removed packages are marked deleted, the drawer and folders are refreshed, and an uninstall
 * upload is sent. addApplication is static so SilentInstallationReceiver can reuse it, and every
 * upload here depends on the stored login flag.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.pelmetia.txtw.launcher.util.SoftwareUploadUtil;
import com.lanveno.lwgj.child.Launcher;
import com.lanveno.lwgj.child.LauncherModel;
import com.melsarel.app.market.lib.receiver.InstallCompleteBroadcastReceiver;
import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil.FileLogUtil;
import com.melsarel.child.R;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibDownloadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LauncherBroadcastReceiver extends BroadcastReceiver {
	
	private static final String TAG = LauncherBroadcastReceiver.class.getSimpleName();
	
	/**
	 * These match the system package actions and are compared with equals against
	 * intent.getAction().
	 */
	private static final String PackageAdd = "android.intent.action.PACKAGE_ADDED";
	private static final String PackageRemoved = "android.intent.action.PACKAGE_REMOVED";
	private static final String PackageReplaced = "android.intent.action.PACKAGE_REPLACED";

	@Override
	public void onReceive(Context context, Intent intent) {
		// back online (ConnectivityChangeReceiver): upload the apps not yet uploaded for this binding
		if ("com.pelmetia.txtw.action.UPLOAD_SOFTWARE".equals(intent.getAction())) {
			// Returns early so none of the package handling below runs for this action.
			SoftwareUploadUtil.getInstance(context).uploadInstallApplication(null);
			return;
		}

        // Package broadcasts carry data like "package:com.example.app"; cutting the 8 characters
        // of "package:" leaves "com.example.app", so a null data string would throw here.
        String packageName = intent.getDataString().substring(8);
        // Runs for every package broadcast, before any branching, with an empty third argument.
        LibDownloadUtil.removeAppInSilentInstall(context, packageName, "");

		// On isLwMachine devices the child package reaches launcherInstallSuccess on added,
		// removed or replaced; on other devices the next branch limits it to replaced.
		if (CustomMachineUtil.isLwMachine(context)
				&& packageName.equals("com.lanveno.lwgj.child")) {
			launcherInstallSuccess(context, packageName);
			FileLogUtil.writeLogtoSdcard(TAG, "packageName.equals(ChildSystemInfo.LauncherPackageName)：" + packageName, true);
		}else if (packageName.equals("com.lanveno.lwgj.child")) {
			FileLogUtil.writeLogtoSdcard(TAG, "应用替换：" + packageName, true);
			if (intent.getAction().equals(PackageReplaced)) {
				launcherInstallSuccess(context, packageName);
			}
		}else {
			FileLogUtil.writeLogtoSdcard(TAG, "软件广播：" + intent.getAction() + "  "+packageName, true);

			// Reached for any other package and any of the three actions; a replaced action stops
			// after this call.
			InstallCompleteBroadcastReceiver.deleteAppInstalledComplete(context, packageName);
			// Packages that ChildCommonUtil.isFilter accepts are not recorded at all.
			if (intent.getAction().equals(PackageAdd)
					&& !ChildCommonUtil.isFilter(packageName)) {
				try {
					addApplication(context, packageName, true);
					FileLogUtil.writeLogtoSdcard(TAG, "新安装软件：" + packageName, true);
				} catch (Exception e) {
					FileLogUtil.writeLogtoSdcard(TAG, "新安装软件异常：" + packageName+"    "+ ExceptionUtil.getThrowableMessage(e), true);
					// One retry only; a second failure is just logged, so the exception never
					// leaves onReceive.
					try {
						addApplication(context, packageName, true);
					} catch (Exception e2) {
						FileLogUtil.writeLogtoSdcard(TAG, "新安装软件再次异常：" + packageName+"    "+ ExceptionUtil.getThrowableMessage(e2), true);
					}
				}
			} else if (intent.getAction().equals(PackageRemoved)) {
				FileLogUtil.writeLogtoSdcard(TAG, "应用卸载：" + packageName, true);
				if (packageName.equals("com.lanveno.lwgj.child")) {
					if(CustomMachineUtil.isLwMachine(context)){
						for (int i = 0; i < ChildSystemInfo.silentUnInstallByPackageName.length; i++) {
							LibCommonUtil.unInstallByPackageName(context, ChildSystemInfo.silentUnInstallByPackageName[i]);
						}
					}
				} else {
					SoftwareManageSysnch softwareManageSysnch = new SoftwareManageSysnch(context);
					Map<String,Object> updateMap = new HashMap<String,Object>();
					// 课堂精灵不标记为已卸载
					if (!packageName.equals("com.lanveno.txtw.classroom")) {
						// 非微校园软件 未卸载状态 ---->已卸载
						updateMap.put("isDel", 1);
						int updateResult = softwareManageSysnch.updateApplicationByIconPackage(packageName, updateMap);
						System.out.println("uninstall-updateResult->"+updateResult);
					}
					
					// These static callbacks are null when no launcher view has registered them,
					// so each is checked before use.
					if (Launcher.reflashDrawDataSet != null) {
						Launcher.reflashDrawDataSet.reflashDrawDataSet();
					}
					if (Launcher.reflashDeskAllFolder != null) {
						Launcher.reflashDeskAllFolder.reflashDeskAllFolder();
					}
					// 在线处理
					if (ChildConstantSharedPreference.getUserIsLogin(context)) {
						// The uninstall upload is sent only while the user is marked logged in.
						SoftwareUploadUtil.getInstance(context).uploadUninstallApplication(true);
					}
				}
			}
		}
	}
	
	/**
	 * Acts only for the child package when logged in: it starts RocketService, syncs the fare
	 * expiry date, flags a sync and jumps to the desk. It then removes the two desk items whose
	 * titles come from string resources and sets isDel to 1 on the app rows with those titles.
	 */
	private void launcherInstallSuccess(Context context, String packageName) {
		if (packageName.equals("com.lanveno.lwgj.child") && ChildConstantSharedPreference.getUserIsLogin(context)) {
			RocketService.startRocketService(context);

			new FareCheckControl().syncFareExpireDate(
                    "com.pelmetia.txtw.launcher.receiver.LauncherBroadcastAction", context, true,
                    ChildCommonUtil.getLowVersionChildUserName(context), true, 2);
			// 标识启动的时候，直接同步一次数据
			ChildConstantSharedPreference.setNeedExcuteSynch(context, true);
			// 立即跳转到桌面
			ChildCommonUtil.childGoToDesk(context);
			LauncherModel.deleteDeskItemByField(context, "title", context.getString(R.string.str_screenlock_smart_class));
			LauncherModel.deleteDeskItemByField(context, "title",
					context.getString(com.lanveno.lwgj.child.R.string.str_message_center));
			Map<String,Object> updateMap = new HashMap<String,Object>();
			updateMap.put("isDel", 1);
			new SoftwareManageSysnch(context).updateApplicationByField("title", context.getString(com.lanveno.lwgj.child.R.string.str_message_center), updateMap);
			new SoftwareManageSysnch(context).updateApplicationByField("title", context.getString(R.string.str_screenlock_smart_class), updateMap);
		}
	}

	/**
	 * Inserts packageName through addApplicationByPackagename, then loads its ApplicationInfo
	 * entries and gives each a review status. Custom machines always get 1; other machines get 1
	 * unless isVerifyByService is true, in which case they get 2 and the package goes into
	 * disablePackageNames. Each entry is inserted when no row has its iconPackage, and is then
	 * placed on the desk or in SysApplicationHashMap. upload only controls the server upload; the
	 * drawer refresh still runs whenever the user is logged in.
	 */
	public static void addApplication(Context context, String packageName, boolean upload) {
		SoftwareManageSysnch sysnch = new SoftwareManageSysnch(context);
		int resultFlag = sysnch.addApplicationByPackagename(context, packageName);
		FileLogUtil.writeLogtoSdcard(TAG, "sysnch.addApplicationByPackagename : " + resultFlag, true);
		ArrayList<ApplicationInfo> applications = MyApplicationUtils.getApplicationInfoByPackageName(context, packageName);
		
		for (ApplicationInfo applicationInfo : applications) {

			if (!CustomMachineUtil.isCustomMachine(context)) { 
				if (!ChildCommonUtil.isVerifyByService(context, packageName)) {
					applicationInfo.reviewStatus = 1;
				} else {
					applicationInfo.reviewStatus = 2;
					// 黑名单中加入此软件
					ChildSystemInfo.disablePackageNames.put(packageName, applicationInfo.reviewStatus);
				}
			}else {
				applicationInfo.reviewStatus = 1;
			}
			
			FileLogUtil.writeLogtoSdcard(TAG, "applications == " + applications.size() + "addApplication:"+packageName+" "+applicationInfo.reviewStatus + " applicationInfo.bindId  = " + applicationInfo.bindId, true);
		}
		for (ApplicationInfo applicationInfo : applications) {
			SoftwareManageSysnch softwareManageSysnch = new SoftwareManageSysnch(context);
			// The selection is built by string concatenation, for example "iconPackage =
			// 'com.example.app'".
			List<ApplicationInfo> applicationList = softwareManageSysnch.getApplicationListBySelection("iconPackage" + " = "+"'"+ applicationInfo.iconPackage+"'");
			StringBuilder builder = new StringBuilder();
			if (applicationList.size() < 1) {
				// When a row is missing, the whole applications list is passed in, not only the
				// current entry.
				int res = softwareManageSysnch.addApplicationInfoList(applications);
				builder.append("softwareManageSysnch.addApplicationInfoList : ").append(res);
			}
			
			// The classroom package only has its desk serial number updated and is kept out of the
			// map.
			if ("com.lanveno.txtw.classroom".equals(applicationInfo.iconPackage)) {
				LauncherModel.updateDeskAppSerialNumByPackageName(context, applicationInfo);
			} else {
				// The key is the current size minus one: with 5 entries the info goes under key 4,
				// so put replaces whatever that key held.
				ChildSystemInfo.SysApplicationHashMap.put(ChildSystemInfo.SysApplicationHashMap
						.size() - 1, applicationInfo);
				
				builder.append("ChildSystemInfo.SysApplicationHashMap.put(ChildSystemInfo.SysApplicationHashMap.size() - 1, applicationInfo);");
			}
			FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
		}
		// 在线处理
		if (ChildConstantSharedPreference.getUserIsLogin(context)) {
			// The install upload is skipped when upload is false, but the drawer refresh below is
			// not.
			if (upload) {
				SoftwareUploadUtil.getInstance(context).uploadInstallApplication(applications);
			}
			if (Launcher.reflashDrawDataSet != null) {
				Launcher.reflashDrawDataSet.reflashDrawDataSet();
			}
		}
	}
}
