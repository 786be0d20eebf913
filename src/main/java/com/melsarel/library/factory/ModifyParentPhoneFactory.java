package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * The parent's phone on the server: binding it to the account, and messages to it.
 */
public class ModifyParentPhoneFactory extends LibAbstractServiceDataSynch {

	/**
	 * Binds (or changes) the parent's phone of the account; the account's password authorises it.
	 *
	 * @return {ret, msg}
	 */
	public Map<String, Object> uploadParentPhone(Context context, String userName, String phone, String password) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("user_name", userName);
		params.put("phone", phone);
		params.put("password", password);
		return post(context, "/device/parent/phone/update", params);
	}

	/**
	 * Sends a text message to the parent.
	 *
	 * @param to   the parent's phone (type 0), or the child's account name (type 1) whose parent
	 *             the server looks up
	 * @return {ret, msg}
	 */
	public Map<String, Object> sendMsgToBindParentPhone(Context context, String to, String content, int type) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("to", to);
		params.put("content", content);
		params.put("type", type);
		return post(context, "/sms/parent/send", params);
	}

	private Map<String, Object> post(Context context, String path, Map<String, Object> params) {
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, path, params, 1);
		if (retObj.getState() == 0) {
			return new RetStatus().simpleMessage(retObj);
		}
		return new RetStatus().exceptionMessage(retObj);
	}
}
