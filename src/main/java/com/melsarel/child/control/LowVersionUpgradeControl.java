/*
 * Detects a device upgraded from an older build that still holds a logged-in child user, and then
 * confirms the device's binding with the server. upgradeCheckBind runs only when
 * isLowVersionUpgrade passes three checks in order: the old login flag is set, the check-done flag
 * is not set, and the old database file exists. checkChildDeviceIsBindInDesk calls the server on a
 * background thread and handles the result in the post callback. On success the callback stores
 * the returned account data, restarts services and deletes the old database. A static flag stops a
 * second check from starting while one is still running.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.activity.ChildLoginActivity;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.io.File;
import java.util.Map;

/**
 * 低版本升级高版本
 * */
public class LowVersionUpgradeControl {
	public static final String TAG = LowVersionUpgradeControl.class.getSimpleName();

	private static final String DB_NAME_VERSION_2X = "tylwUD";	//升级标志
	/**
	 * Static, so every instance shares it. It is set before the async task starts and cleared only
	 * in the post callback, so any call made while a check runs returns early.
	 */
	private static boolean CheckIng = false;
	
	private void printLog(String content){
		System.out.println(TAG+content);
		// Each message goes both to standard output and to the log file through FileLogUtil,
		// tagged with the class name.
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, content, true);
	}

	/**
	 * 检测是否为低版本升级，判断条件为老版本有登录信息，主要为准备消息
	 */
	public void upgradeCheckBind(final Context context){
		//从低版本升级到高版本的判断
		printLog("-->低版本到高版本的检测开始");
		boolean upgrade = isLowVersionUpgrade(context);
		if(upgrade){//低版本升级高版本
			printLog("-->非低版本到高版本的升级，启动TxtwService");
			ChildCommonUtil.childGoToDesk(context);
			
			TxtwService mTxtwService = TxtwService.getServiceInstance();
			if(mTxtwService != null){
				printLog("-->非低版本到高版本的升级，mTxtwService：不为空");
				mTxtwService.checkDeskAndSetting(); //检测桌面更换提示
			} else {
				printLog("-->非低版本到高版本的升级，mTxtwService：为空");
			}

			//检测绑定关系
			printLog("-->非低版本到高版本的升级，检测绑定关系时网络情况："+NetWorkUtil.isNetworkAvailable(context));
			// Without a network the check is not run or retried here; mobile data and Wi-Fi are
			// switched on instead. Since no flag has been set, a later call to upgradeCheckBind
			// passes the gate again.
			if(NetWorkUtil.isNetworkAvailable(context)){
				checkChildDeviceIsBindInDesk(context);
			}
			else {
				NetWorkUtil.setMobileNetworkState(context, true);
				NetWorkUtil.setWifiNetState(context, true);
			}

		}
	}

	/**
	 * 判断登录信息符不符合
	 * @param context
	 * @return
	 */
	public boolean isLowVersionUpgrade(Context context){
		// The first failing condition returns false with its own log line. Example: a logged-in
		// old user with the check flag false and the old database file present reaches the final
		// return true.
		if(!ChildConstantSharedPreference.getLowVersionUserIsLogin(context)) {
			printLog("-->低版本孩子用户未登入");
			return false;
		}else if(isUpgradeHandler(context)) {  //是否已经执行过检测
			printLog("-->低版本到高版本的检测已经执行过");
			return false;
		} else if (!isLowUpgrade(context)) {
			printLog("-->非低版本到高版本的升级，不需要执行检测");
			return false;
		}
		return true;
	}

	/**
	 * 是否已经执行过检测
	 * @param context
	 * @return
     */
	private boolean isUpgradeHandler(Context context){
		// Set to true by the post callback when ret is 0, or when ret is a nonzero code other than
		// 1 to 7. From then on the check never runs again.
		return ChildConstantSharedPreference.getLowVersionUpgradeCheck(context);
	}
	
	/**
	 * 判断是否为低版本升级，依据老版本数据库是否存在
	 * @param context
	 * @return
	 */
	private boolean isLowUpgrade(Context context){
		
		boolean isUpgrade = false;
		//判断数据库文件是否存在，若存在则为低版本升级
		File dbFile=context.getDatabasePath(DB_NAME_VERSION_2X);
		// getDatabasePath only builds the path, so the file's existence alone decides the result.
		if(dbFile!=null && dbFile.exists()){
			isUpgrade = true;
		}
		
		return isUpgrade;
	}
	
	/**
	 * 检测完成后，移除检测标志，防止下次开机时重复检测
	 */
	public void removeLowUpgradeMark(Context context){
		//删除旧版本数据库
		File dbFile=context.getDatabasePath(DB_NAME_VERSION_2X);
		// The result of delete is ignored. The check-done flag is stored before this method is
		// called from the callback, so a file left behind does not cause the check to repeat.
		try {
			if(dbFile!=null && dbFile.exists()){
				dbFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void checkChildDeviceIsBindInDesk(final Context context){
		if(CheckIng){
			printLog("-->低版本升级高版本绑定关系正在检测中");
			return;
		}else {
			CheckIng = true;
		}

		// The prepare step does nothing, the background step does the network work, and the post
		// step receives its returned map.
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener provider) {
				Map<String, Object> map = null;
				try {
					LibLoginControl loginControl = new LibLoginControl();
					map = loginControl.connectAndBindCheck(context, OemConstantSharedPreference.getOemType(context));
					// The fare expiry sync runs in the background only when ret is 0. Any
					// exception here, such as a missing "ret" key, turns the result into null.
					if(Integer.valueOf(map.get("ret").toString()) == 0){
						FareCheckControl library= new FareCheckControl();
						library.syncFareExpireDate("com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver",
								context, true, ChildCommonUtil.getLoginUserName(context), true, 2);
					}

				} catch (Exception e) {
					e.printStackTrace();
					map = null;
				}
				return map;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String,Object>>() {
			@Override
			public void handle(Map<String, Object> map) {
				// Cleared before the result is examined, so a later call can start a new check
				// whatever the outcome.
				CheckIng = false;
				boolean isBind = false;
				// A null or empty map stores nothing and leaves the check-done flag unset, so the
				// next upgradeCheckBind call tries again.
				if(map != null && map.size() > 0){
					int ret = Integer.valueOf(map.get("ret").toString());
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "升级检测："+ret, true);
					if(ret == 0){
						isBind = true;
						ChildConstantSharedPreference.setLowVersionUpgradeCheck(context, true);
						ChildConstantSharedPreference.setUserIsLogin(context, true);
						LibConstantSharedPreference.setBindId(context, Integer.valueOf(map.get("bind_id").toString()));
						ChildConstantSharedPreference.setChildUserName(context, map.get("user_name").toString());
						ChildConstantSharedPreference.setChildPwd(context, map.get("password").toString());
						LibConstantSharedPreference.setAgeGroup(context, Integer.valueOf(map.get("age_group").toString()));

						// userVersionChange receives the stored version before it is overwritten
						// with the server's "mark". Reversing these two lines would pass the new
						// value as both arguments.
						int version = Integer.parseInt(map.get("mark").toString());
						ChildCommonUtil.userVersionChange(context, LibConstantSharedPreference.getVersion(context), version);
						LibConstantSharedPreference.setVersion(context, version);
						
						//发送广播，收费宝访问后台，查询低版本升级用户的到期时间
						StartActivityUtil.sendBroadcast(context, "com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver");
						// Both services are stopped and started again only after the new login
						// data has been stored.
						TxtwService.stopService(context);
						TxtwService.startService(context);
						PushService.stopService(context);
						PushService.startService(context);
						//移除低版本升级标记
						removeLowUpgradeMark(context);
						//数据工厂检测，上传数据
						ServiceDataSynchHelper.executeServiceDateSynch(context, false);
					} else if(ret != 1 && ret != 2 && ret != 3 && ret != 6 && ret != 4 && ret != 5 && ret != 7){
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "应用需要退出软件"+ret, true);
						ChildConstantSharedPreference.setLowVersionUpgradeCheck(context, true);
						removeLowUpgradeMark(context);
						ChildCommonUtil.removeBindForChild(context, ChildLoginActivity.class, true);
						if(!CustomMachineUtil.isCustomMachine(context)){
							StartActivityUtil.startActivity(context.getApplicationContext(), ChildLoginActivity.class);
						}
					}
				}

				if(isBind){
					printLog("-->低版本升级高版本检测完成，绑定成功");
				}else {
					printLog("-->低版本升级高版本检测完成，设备未绑定");
				}

			}
		}, null);
	}
}
