/*
 * Handles the start broadcast: it opens login when the user is not logged in and opens activation
 * when activation is needed. It then logs the started package name to a file on the SD card and
 * broadcasts a callback with the activation state. Broadcasts with any other action are ignored.
 */
package com.lanveno.lwgj.child;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.activity.ChildLoginActivity;
import com.melsarel.library.util.LibConstantSharedPreference;

public class LwAppStartReceiver extends BroadcastReceiver {


    /****************************************************************************************************
     * Static
     ****************************************************************************************************/
    public static final String TAG = LwAppStartReceiver.class.getSimpleName();

    // 注册方案
    public static final String ACTION_START = "com.lanveno.lwgj.child.action.LWAPP_START";
    /**
     * The callback action and the extra keys below form the protocol with the app that sent the
     * start broadcast.
     */
    public static final String ACTION_START_CALLBACK = "com.lanveno.lwgj.child.action.LWAPP_START_CALLBACK";
    public static final String PACKAGENAME = "packageName";

    // 激活标识
    public static final String ACTIVATE_STATE = "activate_state";


    /****************************************************************************************************
     * Override Method
     ****************************************************************************************************/
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the start action is handled; nothing is done or sent back for any other action.
        if (intent.getAction().equals(LwAppStartReceiver.ACTION_START)) {
            // 没有登录阻止，返回登录页面
            if (!LibConstantSharedPreference.getUserIsLogin(context)) {
                // Starting login does not stop the handler, so the activation check, the log and
                // the callback still run.
                StartActivityUtil.startActivity(context, ChildLoginActivity.class);
            }

            // 如果需要激活，启动激活页面
            if (LibConstantSharedPreference.getUserNeedActivate(context)) {
                // The activation screen is started by its class name inside this app's own
                // package.
                StartActivityUtil.startActivity(context, context.getPackageName(), "com.melsarel.child.activity.ActivateActivity");
            }

            // 记录日志
            String pName = intent.getStringExtra(LwAppStartReceiver.PACKAGENAME);
            // A missing or empty package name is logged as "unknown app".
            if (StringUtil.isEmpty(pName)) {
                pName = "unknown app";
            }
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, pName + "======Started", true);

            // 回传状态
            callbackBroadcast(context);
        }
    }

    private void callbackBroadcast(Context context) {
        // 获取激活状态
        int activateState = 0;
        // The state is 1 only when the user is logged in and needs no activation; for example, a
        // logged-in user who still needs activation gets 0.
        if (LibConstantSharedPreference.getUserIsLogin(context) // 已经登录
                && !LibConstantSharedPreference.getUserNeedActivate(context)) { // 不需要激活
            activateState = 1;
        }

        // Sent as an implicit broadcast to any receiver of the callback action, with the state as
        // an int extra.
        Intent intent = new Intent(ACTION_START_CALLBACK);
        intent.putExtra(ACTIVATE_STATE, activateState);
        context.sendBroadcast(intent);
    }

}
