package com.melsarel.library.version.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.library.util.PhoneInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * On a network change, checks once a day (the first time the network is up) for a new version.
 */
public class VersionUpgradeNetReceiver extends BroadcastReceiver {

	private static final String LAST_CHECK_DATE = "versionUpgradeLastCheckDate";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return;
		}
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		if (today.equals(SharedPreferenceUtil.getString(context, LAST_CHECK_DATE, ""))) {
			return;
		}
		SharedPreferenceUtil.setStringValue(context, LAST_CHECK_DATE, today);
		VersionUpgradeQuick.versionUpgradeChildBackground(context, PhoneInfoUtil.getDeviceID(context));
	}
}
