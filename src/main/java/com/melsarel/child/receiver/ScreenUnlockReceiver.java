package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.activity.ScreenLockBaseActivity;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.strategy.PhoneScreenStrategy;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.util.CustomMachineUtil;

public class ScreenUnlockReceiver extends BroadcastReceiver {

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isUserLogin = ChildConstantSharedPreference.getUserIsLogin(context);
        
        //处于登录状态
        if(isUserLogin) {
            String receiveAction = intent.getAction();
            //解锁广播
            if("com.pelmetia.txtw_lib.unluck".equals(receiveAction)) {
                if (ScreenLockBaseActivity.isDisableStatusBar) {
                    ScreenLockBaseActivity.isDisableStatusBar = false;
                }
                ScreenLockControl.unlock();
                
                if(CustomMachineUtil.isLwMachine(context)){
                    //绿网定制机发送解锁广播
                    StartActivityUtil.sendBroadcast(context, "com.melsarel.library.receiver.unlock");
                }
                
                PhoneScreenStrategy.getInstance().recoverRingtone(context);
                RocketService.startRocketService(context);
            } 
        }
    }

}
