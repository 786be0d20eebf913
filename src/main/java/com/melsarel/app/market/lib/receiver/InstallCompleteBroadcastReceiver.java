/*
 * When an install broadcast arrives, this reads the package name from the intent data and, if the
 * "is_installed_delete_apk" setting in the app_market_config preferences is true, asks the control
 * to delete that package's installer APK.
 */
package com.melsarel.app.market.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StringUtil;

public class InstallCompleteBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The first eight characters, "package:", are dropped. For example,
        // "package:com.example.app" gives "com.example.app".
        String packageName = intent.getDataString().substring(8);
        deleteAppInstalledComplete(context, packageName);
    }
    
    public static void deleteAppInstalledComplete(Context context, String packageName){
        // Does nothing when the package name is empty or the context is null.
        if(StringUtil.isEmpty(packageName)||context==null){
            return;
        }
        // The setting defaults to false, so no APK is deleted unless it was turned on.
        boolean isdeleteIntallApk = SharedPreferenceUtil.getBoolean(context, "app_market_config",
                "is_installed_delete_apk", false);
        if(isdeleteIntallApk){
            AppMarketControl control = new AppMarketControl();
            control.deleteAppInstallApkByPackageName(context,packageName);
        }
    }

}
