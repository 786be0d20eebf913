package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.entity.VersionUpgradeSoEntity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.Map;

/**
 * 查询推送库（libmsgpush.so）的升级信息
 */
public class VersionUpgradeSOControl extends LibAbstractServiceDataSynch {

	private static final String TAG = VersionUpgradeSOControl.class.getSimpleName();

	public static final String VERSION = "version";

	/**
	 * @return {updatePath, upgradeFlag, md5}，访问失败时为null
	 */
	public VersionUpgradeSoEntity getVersionUpgradeSOPath(Context context) {
		try {
			Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(context);
			params.put(VERSION, LibCommonUtil.getVersionCode(context, context.getPackageName()));
			RetObj ret = (RetObj) downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_SYSTEM_UPGRADESO, params, 1);
			if (ret.getState() != 0) {
				return null;
			}
			JSONObject json = new JSONObject(ret.getObj().toString());
			if (json.optInt("ret", -1) != 0) {
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "查询SO升级失败:" + json.optString("msg"), true);
				return null;
			}
			VersionUpgradeSoEntity entity = new VersionUpgradeSoEntity();
			entity.setUpdatePath(json.optString("update_path", null));
			entity.setUpgradeFlag(json.optInt("upgrade_flag", 0));
			entity.setMd5(json.optString("md5", null));
			return entity;
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, e.toString(), true);
			return null;
		}
	}
}
