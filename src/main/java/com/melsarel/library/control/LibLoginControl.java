package com.melsarel.library.control;

import android.content.Context;

import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.factory.LoginFactory;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether this device is bound to an account: connect for a token, then
 * /device/manage/bindcheck. A bound device gets {ret 0, bind_id, user_name, password, age_group,
 * mark, ...}; any other ret means not bound (or the server could not be reached).
 */
public class LibLoginControl extends LibAbstractServiceDataSynch {

	public static final String URL_BIND_CHECK = "/device/manage/bindcheck";

	public Map<String, Object> connectAndBindCheck(Context context, String oemType) {
		Map<String, Object> connect = new LoginFactory().connect(context, oemType);
		if (!RetStatus.isAccessServiceSucess(connect)) {
			return connect;
		}
		ConstantSharedPreference.setTokenStringValue(context, String.valueOf(connect.get("token")));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("device_id", PhoneInfoUtil.getDeviceID(context));
		params.put("oem_type", oemType);
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context, URL_BIND_CHECK, params, HttpUtils.MODE_JSON);
		return new RetStatus().fullMessage(retObj);
	}
}
