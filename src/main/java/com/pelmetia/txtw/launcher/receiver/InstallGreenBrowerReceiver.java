/*
 * Forwards the custom GREEN_BROWER_INSTALL broadcast to BrowserControl.startOrInstallLWBroswser;
 * any other action is ignored.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.child.control.BrowserControl;

public class InstallGreenBrowerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.lanveno.lwgj.child.GREEN_BROWER_INSTALL")) {
			BrowserControl.startOrInstallLWBroswser(context);
		}
	}

}
