package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * Has the server send a verification code by SMS.
 */
public class VerifyCodeFactory extends LibAbstractServiceDataSynch {

	/**
	 * @param phone   the phone the code goes to
	 * @param content the SMS text, the code in it
	 * @return {ret, msg}
	 */
	public Map<String, Object> uploadVerifyCode(Context context, String phone, String content) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("phone", phone);
		params.put("content", content);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/sms/verifycode/send", params, 1);
		if (retObj.getState() == 0) {
			return new RetStatus().simpleMessage(retObj);
		}
		return new RetStatus().exceptionMessage(retObj);
	}
}
