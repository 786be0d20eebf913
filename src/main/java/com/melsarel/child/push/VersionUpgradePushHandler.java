/*
 * Handles the version-upgrade push in two steps: connectivityExecute queries the server with the
 * OEM type, device ID and installed version code, adds the app signature MD5 to the returned map
 * and posts it through mHandler, then executeMainThread expects that map as msg.obj and hands it
 * to VersionUpgradeControl for the upgrade check.
 */
package com.melsarel.child.push;

import android.content.Context;
import android.os.Message;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.library.factory.VersionUpgradeFactory;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.version.upgrade.VersionUpgrade;
import com.melsarel.library.version.upgrade.VersionUpgradeControl;

import java.util.Map;

public class VersionUpgradePushHandler extends AbstractPushHandler {

	private static AbstractPushHandler instance;

	private VersionUpgradePushHandler(Context context) {
		super(context);
	}

	public static synchronized AbstractPushHandler getInstance(Context context){
		if (instance == null) {
			instance = new VersionUpgradePushHandler(context);
		}
		return instance;
	}

	@Override
	protected void connectivityExecute() {
		FileUtil.FileLogUtil.writeLogtoSdcard(VersionUpgradePushHandler.class.getSimpleName(), "有网络开始检测",true);
		VersionUpgradeFactory versionUpgrade = new VersionUpgradeFactory(mContext);
		Map<String, Object> map = versionUpgrade.getVersionEntityFromServer(OemConstantSharedPreference.getOemType(mContext), PhoneInfoUtil.getDeviceID(mContext), LibCommonUtil.getVersionCode(mContext, mContext.getPackageName()));
		String signatureStr = VersionUpgrade.getSignatureMD5(mContext);
		if (map != null) {
			FileUtil.FileLogUtil.writeLogtoSdcard(VersionUpgradePushHandler.class.getSimpleName(), map.toString(),true);
			// The signature is only added to a non-null map, so it reaches the check together with
			// the server fields.
			map.put("signature", signatureStr);
		}
		// The map travels as msg.obj with what 0; even a null map is sent, and the main-thread
		// side then does nothing.
		Message message = mHandler.obtainMessage(0, map);
		mHandler.sendMessage(message);
	}

	@Override
	protected void executeMainThread(Message msg) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) msg.obj;
		if (map != null) {
			// A new VersionUpgrade and control are created for each message, so no upgrade state
			// is carried between pushes.
			VersionUpgrade versionUpgradeBase = new VersionUpgrade(mContext, 1);
			VersionUpgradeControl versionUpgradeControl = new VersionUpgradeControl(mContext, versionUpgradeBase);
			versionUpgradeControl.checkVersionComplete(map, false);
		}
	}

	@Override
	protected String getMessageType() {
		return "versionUpgrade";
	}

}
