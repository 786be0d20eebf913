package com.melsarel.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.R;
import com.melsarel.library.data.listener.SilentUnInstallListener;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibDownloadUtil;

public class LwMachineReceive extends BroadcastReceiver {

	final public static String EndCallAction 						= "com.melsarel.library.receiver.end_call_action";
	final public static String restartAction 						= "com.melsarel.library.receiver.restart";
	final public static String powerOffAction 						= "com.melsarel.library.receiver.poweroff";
	final public static String masterClearAction					= "com.melsarel.library.receiver.master_clear";
	final public static String lockAction		 					= "com.melsarel.library.receiver.lock";
	final public static String unLockAction 						= "com.melsarel.library.receiver.unlock";
	final public static String componentAction 					= "com.melsarel.library.receiver.component";
	final public static String lockResultAction					= "com.melsarel.library.receiver.lock.result";
	final public static String componentResultAction 				= "com.melsarel.library.receiver.component_result";
	final public static String usbSwitchAction 					= "com.melsarel.library.receiver.usb";
	final public static String installAppAction					= "com.melsarel.library.receiver.packageInstalled";
	final public static String deleteAppAction						= "com.melsarel.library.receiver.packageDelete";
	final public static String installAppCompleteAction			= "com.melsarel.library.receiver.packageInstalled.complete";
	public static final String deleteAppCompleteAction 			= "com.melsarel.library.receiver.packageDelete.complete";
	// 强制停止某程序
	final public static String forceStopAppAction					= "com.melsarel.library.receiver.forceStopApp";
	public static final String lwModeResultAction 					= "com.melsarel.library.receiver.lw_mode_result";
	
	//乐为机开启/禁用组建模式
	public static final String lwEnableModeAction 					= "com.melsarel.library.receiver.lw_enable_mode";
	public static final String lwDisableModeAction 				= "com.melsarel.library.receiver.lw_disable_mode";
	
	//乐为机禁用/开启手机状态栏
	public static final String EnableStatusBarAction 				= "com.melsarel.library.receiver.enable_statusbar_action";
	public static final String DisableStatusBarAction 				= "com.melsarel.library.receiver.disable_statusbar_action";
	
	//设置默认SMS客户端
	final public static String setDefaultSmsAction					= "com.melsarel.library.receiver.setDefaultSms";
	final public static String setDefaultSmsResultAction			= "com.melsarel.library.receiver.setDefaultSmsResult";
	
	private static final int Sucess= 1;
	private static final int Fail  = 0;
	
	//禁用/开启 HOME Key
	public static final String NotificationBarRemindAction = "com.melsarel.library.receiver.notification_bar_remind_action";
	public static final String EnableHomeKeyAction         = "com.melsarel.library.receiver.enable_homekey_action";
	public static final String DisableHomeKeyAction        = "com.melsarel.library.receiver.disable_homekey_action";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(installAppCompleteAction)){//安装结果广播回执		
			try {
				String packageName = intent.getStringExtra("packageName");
				String apkFilePath = intent.getStringExtra("apkFilePath");
				if(StringUtil.isEmpty(packageName)){
					LibCommonUtil.installPackageByApkFile(context, apkFilePath);
				}else{
					ToastUtil.ToastLengthLong(context, context.getString(R.string.str_install_sucess));
					StartActivityUtil.sendBroadcast(context, "com.melsarel.install.compelted");
				}
				LibDownloadUtil.removeAppInSilentInstall(context, packageName, apkFilePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(intent.getAction().equals(deleteAppCompleteAction)){//删除结果广播回执
			String packageName  = intent.getStringExtra("packageName");
			int returnCode  	= -1;
			try{
				returnCode  = intent.getIntExtra("returnCode", -1);
			}catch(Exception e){
				e.printStackTrace();
				String sReturnCode = intent.getStringExtra("returnCode");
				if(!StringUtil.isEmpty(sReturnCode)){
					returnCode = Integer.parseInt(sReturnCode);
				}
			}
			if(StringUtil.isEmpty(packageName)){
				LibCommonUtil.unInstallPackageByApkFile(context, packageName);
			}else{
				if(returnCode == 1){//成功
					ToastUtil.ToastLengthLong(context, context.getString(R.string.str_unInstall_sucess));
				}else{
					ToastUtil.ToastLengthLong(context, context.getString(R.string.str_unInstall_fail));
				}	
				//静默卸载回调
		    	SilentUnInstallListener.onChanged(returnCode, packageName);
			}
			
			System.out.println(" packageName---"+packageName+" returnCode---"+returnCode);
		}else if(intent.getAction().equals(lockResultAction)){			
			int lwModeCurrentValue = intent.getIntExtra("GetLwMode",Fail);
			System.out.println(" lwModeCurrentValue---"+lwModeCurrentValue);
		}else if(intent.getAction().equals(lwModeResultAction)){					
			int homekeyCurrentValue = intent.getIntExtra("GetBackAndHomeKey",Fail);
			System.out.println(" homekeyCurrentValue---"+homekeyCurrentValue);
		}
	}
	
}
