package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a session with the server: /system/connect answers {ret, msg, token, server_time}. The
 * token travels with every later request.
 */
public class LoginFactory extends LibAbstractServiceDataSynch {

	public static final String URL_CONNECT = "/system/connect";

	public Map<String, Object> connect(Context context, String oemType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("oem_type", oemType);
		params.put("device_id", PhoneInfoUtil.getDeviceID(context));
		params.put("os_name", "Android");
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context, URL_CONNECT, params, HttpUtils.MODE_JSON);
		return new RetStatus().fullMessage(retObj);
	}
}
