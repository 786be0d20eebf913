/*
 * Records a package named in the silent-install completion broadcast through
 * LauncherBroadcastReceiver.addApplication, with upload turned on. The hard-coded child package is
 * only logged, and a missing or empty packageName extra is ignored.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.FileUtil.FileLogUtil;
import com.melsarel.base.utils.StringUtil;

public class SilentInstallationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.melsarel.library.receiver.packageInstalled.complete")) {
			String packageName = intent.getStringExtra("packageName");
			if (StringUtil.isEmpty(packageName)) return;
			
			if (packageName.equals("com.lanveno.lwgj.child")) {
				FileLogUtil.writeLogtoSdcard(SilentInstallationReceiver.class.getSimpleName(), "packageName.equals(ChildSystemInfo.LauncherPackageName)："+packageName, true);
			}else {
				FileLogUtil.writeLogtoSdcard(SilentInstallationReceiver.class.getSimpleName(), "com.melsarel.library.receiver.packageInstalled.complete"+"  "+packageName, true);
				LauncherBroadcastReceiver.addApplication(context, packageName, true);
			}
		}
	}
}
