package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the device's base information (nickname, head image) from the server.
 */
public class UserInfoFactory extends LibAbstractServiceDataSynch {

	/**
	 * @param mode 0 = the child device
	 * @return {ret, msg} and, when the server has them, nick_name and image
	 */
	public Map<String, Object> catchBaseInfo(Context context, int mode) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("mode", mode);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/device/info/get", params, 1);
		if (retObj.getState() != 0) {
			return new RetStatus().exceptionMessage(retObj);
		}
		Map<String, Object> map = new RetStatus().simpleMessage(retObj);
		if (RetStatus.isAccessServiceSucess(map)) {
			try {
				JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
				if (json.has("nick_name") && !json.isNull("nick_name")) {
					map.put("nick_name", json.getString("nick_name"));
				}
				if (json.has("image") && !json.isNull("image")) {
					map.put("image", json.getString("image"));
				}
			} catch (Exception e) {
				map.put(RetStatus.RET, RetStatus.PARSE_ERROR);
				map.put(RetStatus.MSG, "bad reply: " + e.getMessage());
			}
		}
		return map;
	}
}
