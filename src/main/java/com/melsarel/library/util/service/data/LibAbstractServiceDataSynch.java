package com.melsarel.library.util.service.data;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.rsautil.Coder;
import com.melsarel.base.utils.rsautil.RSACoder;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Base of every class that talks to the parents' server. A request posts its parameters, plus the
 * common ones (bind_id, token, sn), to the server address + function path; the reply text comes
 * back in a RetObj (state 0 when the server answered).
 */
public abstract class LibAbstractServiceDataSynch {

	private static final String TAG = LibAbstractServiceDataSynch.class.getSimpleName();

	public static final String BIND_ID = "bind_id";

	public static final String TOKEN = "token";

	public static final String SN = "sn";

	private static final int TRY_TIMES = 2;

	private static final int CONNECT_TIMEOUT = 15000;

	private static final int READ_TIMEOUT = 30000;

	/**
	 * @param fnPath function path on the server, e.g. "/device/state/update2"
	 * @param params request parameters (may be null)
	 * @param mode   how the parameters travel (HttpUtils.MODE_JSON, MODE_FORM, MODE_QUERY)
	 * @return a RetObj
	 */
	public Object downloadServiceDataByFunction(Context context, String fnPath, Map<String, Object> params, int mode) {
		Map<String, Object> request = new HashMap<String, Object>();
		if (params != null) {
			request.putAll(params);
		}
		addCommonParameter(context, request);
		String url = LibSystemInfo.getIcServiceAddress(context, fnPath) + fnPath;
		RetObj retObj = new HttpUtils().conn(url, request, context, TRY_TIMES, CONNECT_TIMEOUT, READ_TIMEOUT, mode, "POST");
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, fnPath + " " + request + " -> " + retObj, true);
		return retObj;
	}

	/**
	 * Uploads one file to the file service at url (signed as the attachment upload is), then tells
	 * the server through fnPath where it lies. The RetObj is fnPath's reply ({ret, msg, id}), or the
	 * upload's own reply when that failed.
	 */
	public Object uploadFileByFunction(Context context, String url, String filePath, String fnPath, int bindId) {
		RetObj failed = new RetObj();
		File file = new File(filePath);
		if (!file.exists()) {
			failed.setState(RetObj.STATE_NETWORK_ERROR);
			failed.setObj("no file " + filePath);
			return failed;
		}
		Map<String, String> fields = new HashMap<String, String>();
		try {
			JSONObject sign = new JSONObject();
			sign.put(TOKEN, ConstantSharedPreference.getTokenStringValue(context));
			sign.put("guid", UUID.randomUUID().toString());
			sign.put("url", url);
			fields.put("sign", Coder.encryptBASE64(RSACoder.encryptByPublicKey(sign.toString().getBytes("utf-8"))));
		} catch (Exception e) {
			failed.setState(RetObj.STATE_NETWORK_ERROR);
			failed.setObj(e.toString());
			return failed;
		}
		RetObj upload = new HttpUtils().upload(url, file, fields, CONNECT_TIMEOUT, READ_TIMEOUT);
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, url + " " + filePath + " -> " + upload, true);
		if (upload.getState() != RetObj.STATE_SUCCESS) {
			return upload;
		}
		String fileUrl;
		try {
			JSONObject reply = new JSONObject(String.valueOf(upload.getObj()));
			if (reply.getInt("ret") != 0) {
				return upload;
			}
			fileUrl = reply.getString("url");
		} catch (Exception e) {
			failed.setState(RetObj.STATE_NETWORK_ERROR);
			failed.setObj("bad upload reply " + upload.getObj());
			return failed;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(BIND_ID, bindId);
		params.put("url", fileUrl);
		params.put("name", file.getName());
		params.put("size", file.length());
		return downloadServiceDataByFunction(context, fnPath, params, HttpUtils.MODE_JSON);
	}

	private static void addCommonParameter(Context context, Map<String, Object> request) {
		if (!request.containsKey(BIND_ID)) {
			request.put(BIND_ID, LibConstantSharedPreference.getBindId(context));
		}
		request.put(TOKEN, ConstantSharedPreference.getTokenStringValue(context));
		request.put(SN, ConstantSharedPreference.getSnAndroid(context));
	}
}
