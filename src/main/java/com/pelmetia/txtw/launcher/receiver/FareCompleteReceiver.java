/*
 * Reacts to two custom broadcast actions. The launcher action restarts the data service and, for a
 * logged-in user, returns to the desk. The fare-complete action, when the device uses the desk
 * (not IsSCDX with desk state 1) or is an ordinary custom machine, makes six isAddOrDelPerApp
 * calls that add or remove desk entries from OEM flags. If any call reports a change, desk data is
 * restarted, a desk refresh is flagged and the all-apps drawer is refreshed or the desk reopened.
 * On other devices it only refreshes the manage activity's adapter.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.lanveno.lwgj.child.Launcher;
import com.lanveno.lwgj.child.LauncherModel;
import com.lanveno.lwgj.child.LsswNoLauncherManageActivity;
import com.lanveno.lwgj.child.MyLauncherSettings;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.launcher.config.Config;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

public class FareCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Two separate checks rather than else-if; the action is compared against both strings.
		if (action.equals("com.pelmetia.txtw.launcher.receiver.LauncherBroadcastAction")) {
			// 重新启动采集服务数据
			TxtwService.startService(context);
			if (ChildConstantSharedPreference.getUserIsLogin(context)) {
				// 进入桌面
				ChildCommonUtil.childGoToDesk(context);
			}
		}
		if (action.equals("com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver")) {

			if((!Config.IsSCDX && OemConstantSharedPreference.getHaveDeskSate(context) == 1) || CustomMachineUtil.isOrdinaryCustomMachine(context)){
				// Becomes true when any of the six calls reports a change; for the first three
				// only a first value of exactly 1 counts, for the last three any positive value.
				boolean  m_bolean = false;
				//判定游戏应用是否上架
		        int[] indexs1 = LauncherModel.isAddOrDelPerApp
		        		(context,OemConstantSharedPreference.getApkMarketSate(context), 2);
		        if(indexs1[0] == 1){
		        	m_bolean = true;
		        }
		        // When the market flag is not 1, desk items whose itemType is 1006 are deleted
		        // whatever the first call returned.
		        if(OemConstantSharedPreference.getApkMarketSate(context)!= 1){
		        	//应用市场不显示，则主动删掉游戏应用，
		        	LauncherModel.deleteDeskItemByField(context, "itemType", "1006");
		        }
		        //判定圣经学习应用是否上架
		        int bibleState = OemConstantSharedPreference.getBibleStudySate(context,2);
		        int[] indexs2 = LauncherModel.isAddOrDelPerApp
		        		(context,bibleState, 1);
		        if(indexs2[0] == 1){
		        	m_bolean = true;
		        }
		        //判定应用推荐是否上架
		        int[] indexs3 = LauncherModel.isAddOrDelPerApp
		        		(context,OemConstantSharedPreference.getApkRecommendSate(context,2), 
		        				5);
		        if(indexs3[0] == 1){
		        	m_bolean = true;
		        }
		        //判定智慧教学是否上架
		        int[] indexs4 = LauncherModel.isAddOrDelPerApp
		        		(context,OemConstantSharedPreference.getWisdomTeachingSate(context), 
		        				3);
		        if(indexs4[0] > 0){
		        	m_bolean = true;
		        }
		        // Same wisdom teaching flag as the previous call, checked against type 7 instead
		        // of type 3.
		        int[] indexs4_1 = LauncherModel.isAddOrDelPerApp
		        		(context,OemConstantSharedPreference.getWisdomTeachingSate(context), 
		        				7);
		        if(indexs4_1[0] > 0){
		        	m_bolean = true;
		        }
		        
		        //判定消息通知是否上架
		        int[] noticeLauncher = LauncherModel.isAddOrDelPerApp(context, 
		        		OemConstantSharedPreference.getMsgNoticeSate(context), 4);
		        if(noticeLauncher[0]>0){
		        	m_bolean = true;
		        }
		        
		        //是否有删减，有则重置桌面动图数据
		        if(m_bolean){
		        	MyLauncherSettings.restartMdesk(context);
		        	LauncherConstantSharedPreference.setIsReflashDesk(context, true);
		        }
		        
		        //刷新全部应用及桌面
		        if(Launcher.allAppsOpen && m_bolean){
	        		if(Launcher.reflashDrawDataSet != null){
	        			Launcher.reflashDrawDataSet.reflashDrawDataSet();
	        		}else{
	        			// 进入桌面
	        			ChildCommonUtil.childGoToDesk(context);
	        		}
	        	}
			}else{
				// Devices without the desk only refresh the manage activity's list, if that
				// activity has registered a listener.
				if(LsswNoLauncherManageActivity.reflashAdapter != null){
					LsswNoLauncherManageActivity.reflashAdapter.reflashAdapter();
				}
			}
 
		}
	}

}
