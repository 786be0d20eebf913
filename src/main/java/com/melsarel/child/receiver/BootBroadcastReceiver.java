package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.child.ChildApplication;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.util.OemConstantSharedPreference;

public class BootBroadcastReceiver extends BroadcastReceiver {
    private final String TAG = BootBroadcastReceiver.class.getSimpleName();
    
    static final String ACTION = "android.intent.action.BOOT_COMPLETED"; // 开机启动完成后，系统会产生一个BOOT_COMPLETED的广播
    static final String SHUT_DOWN_ACTION = "android.intent.action.ACTION_SHUTDOWN"; //关机广播
    
    private static BootBroadcastReceiver mBootBroadcastReceiver = new BootBroadcastReceiver();
    
    @Override
    public void onReceive(Context context, Intent intent) {
        startApp(context, intent);
    }
    
    /**
     * 开机广播处理<br/>
     */
    protected void startApp(Context context, Intent intent) {
        ChildApplication mApp = ChildApplication.getChildApplication();
        
        String receiveAction = intent.getAction();
        
        Log.e(TAG,"----------------接收到的广播：" + receiveAction);
        
        if (!SHUT_DOWN_ACTION.equals(receiveAction) && !mApp.isBootCompleted()) {
            mApp.setBootCompleted(true);
            
            Log.e(TAG,"----------------处理广播接收到的广播：" + receiveAction);
            ChildConstantSharedPreference.setFristStartLauncher(context, true);
            
            FileUtil.FileLogUtil.writeLogtoSdcard(BootBroadcastReceiver.class.getSimpleName(), "Intent.ACTION_BOOT_COMPLETED" + intent.getAction(), true);
            
            initAfterBootCompleted(context);
            
            /** 启动火箭按钮 */
            RocketService.startRocketService(context);
        }
    }
    
    /**
     * 注册接收者<br/>
     */
    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        filter.addAction(SHUT_DOWN_ACTION);
        context.registerReceiver(mBootBroadcastReceiver, filter);
    }
    
    /**
     * 重启后初始化一些feature<br/>
     */
    private void initAfterBootCompleted(Context context) {
        boolean userIsLogin = ChildConstantSharedPreference.getUserIsLogin(context);
        
        if (userIsLogin) {
            ChildCommonUtil.inEnableMode(context);
            
            ChildConstantSharedPreference.setDeviceStateUploadShutdown(context, false);
            ChildConstantSharedPreference.setDeviceStateUploadBoot(context, true);
            ChildConstantSharedPreference.setNeedExcuteSynch(context, true);
            
            /** 订阅PushService推送信息 */
            PushService.startService(context);
            
            /** 是否回到桌面的属性 */
            int haveDeskSate = OemConstantSharedPreference.getHaveDeskSate(context);
            if (haveDeskSate == 1) {
                /** 回到桌面首页 */
                ChildCommonUtil.childGoToDesk(context);
            }
            
            TxtwService.startService(context);
        } else {
            PushService.stopService(context);
        }
    }
}
