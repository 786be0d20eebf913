package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the newest version of the app.
 */
public class VersionUpgradeFactory extends LibAbstractServiceDataSynch {

	public static final String VERSION_CODE = "version_code";
	public static final String VERSION_NAME = "version_name";
	public static final String URL = "url";
	public static final String MD5 = "md5";
	public static final String DESC = "desc";

	private final Context mContext;

	public VersionUpgradeFactory(Context context) {
		mContext = context;
	}

	/**
	 * @return {ret, msg} and, when ret is 0, the newest version: version_code (int), version_name,
	 *         url (of the apk), md5 (of the apk, may be empty), desc.
	 */
	public Map<String, Object> getVersionEntityFromServer(String oemType, String deviceId, String versionName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("oem_type", oemType);
		params.put("device_id", deviceId);
		params.put("version", versionName);
		params.put("package_name", mContext.getPackageName());
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(mContext, "/version/upgrade/check", params, 1);
		if (retObj.getState() != 0) {
			return new RetStatus().exceptionMessage(retObj);
		}
		Map<String, Object> map = new RetStatus().simpleMessage(retObj);
		if (RetStatus.isAccessServiceSucess(map)) {
			try {
				JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
				map.put(VERSION_CODE, json.optInt(VERSION_CODE, 0));
				map.put(VERSION_NAME, json.optString(VERSION_NAME, ""));
				map.put(URL, json.optString(URL, ""));
				map.put(MD5, json.optString(MD5, ""));
				map.put(DESC, json.optString(DESC, ""));
			} catch (Exception e) {
				map.put(RetStatus.RET, RetStatus.PARSE_ERROR);
				map.put(RetStatus.MSG, "bad reply: " + e.getMessage());
			}
		}
		return map;
	}
}
