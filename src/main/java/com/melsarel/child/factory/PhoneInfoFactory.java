/*
 * Collects device and SIM details and exchanges them with three server endpoints through the
 * inherited downloadServiceDataByFunction: uploading device information, looking up the phone
 * bound to a device and SIM, and fetching a blacklist value for a device model. Each call starts
 * from ChildCommonUtil.getHttpMapParameter's common parameters; a RetObj in state 0 is parsed,
 * while any other state goes to RetStatus.exceptionMessage. phoneInfoMessage reads ret, msg and an
 * optional black value from the JSON payload. Exceptions thrown by the request are not caught here
 * and reach the caller.
 */
package com.melsarel.child.factory;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孩子的手机信息上报
 */

public class PhoneInfoFactory extends LibAbstractServiceDataSynch{
	/** 设备Id  */
	public static final String DEVICE_ID = "device_id";
	/** 设备名称*/
	public static final String DEVICE_NAME = "device_name";
	/** 设备型号*/
	public static final String DEVICE_MODE = "device_model";
	/** 系统名称 */
	public static final String OS_NAME = "os_name";
	/** 系统版本 */
	public static final String OS_VERSION = "os_version";
	/** 软件版本 */
	public static final String SOFT_VERSION = "soft_version";
	/**黑名单*/
	public static final String BLACK = "black";
	/**结果*/
	private static final String RESULT = "ret";
	/**提示信息*/
	private static final String MESSAGE = "msg";
	
	/** 双卡信息*/
	public static final String SIM_ID1 = "sim_id1";
	public static final String SIM_ID2 = "sim_id2";
	/** 双卡电话*/
	private static final String PHONE = "phone";
	public static final String PHONE1 = "phone1";
	public static final String PHONE2 = "phone2";
	
	/**
	 * Key under which checkPhoneNum sends the SIM id.
	 */
	private static  final String IMSI = "imsi";
	/**TAG日志标签*/
	private final String TAG = this.getClass().getSimpleName();
	
	public Map<String,Object> uploadPhoneInfo(Context mContext, String sim_id){
		Map<String, Object> parameTer = ChildCommonUtil.getHttpMapParameter(mContext);
		parameTer.put(DEVICE_ID, PhoneInfoUtil.getDeviceID(mContext));
		// Element 0 is sent as the device name and element 1 as the model, so the array must have
		// at least two entries.
		String info[] = PhoneInfoUtil.getPhoneModeInfo();
		parameTer.put(DEVICE_NAME, info[0]);
		parameTer.put(DEVICE_MODE, info[1]);
		parameTer.put(OS_NAME, "Android");
		parameTer.put(OS_VERSION, Build.VERSION.RELEASE);
		parameTer.put(SOFT_VERSION, ChildCommonUtil.getVersionCode(mContext));
		String imsi = ChildConstantSharedPreference.getImsiNum(mContext);
		// SIM fields are sent only when the stored IMSI differs from sim_id or the first-run flag
		// is set; e.g. stored "A", sim_id "A" and not first run send no sim_id1. The stored IMSI
		// must not be null, since equals is called on it.
		if (!imsi.equals(sim_id) || ChildConstantSharedPreference.getFirst(mContext)){//插卡
			parameTer.put(SIM_ID1,sim_id);
			// An empty sim_id also sends phone1 as an empty string.
			if (StringUtil.isEmpty(sim_id)){
				parameTer.put(PHONE1, "");
			}
		}
		return uploadPhoneInfo(mContext, parameTer);
	}
	
	public Map<String,Object> uploadPhoneInfo(Context mContext,Map<String, Object> parameter) {
		Map<String, Object> result = null;
		String url = "/device/info/upload";
		// State 0 is parsed by phoneInfoMessage, the same parser the blacklist request uses.
		RetObj ret = (RetObj)super.downloadServiceDataByFunction(mContext, url, parameter, 1);
		if (ret.getState() == 0) {
    		result = phoneInfoMessage(ret);
    	} else {
    		result = new RetStatus().exceptionMessage(ret);
    	}
		return result;
	}
	
	public Map<String,Object>checkPhoneNum(Context mContext, String device_id, String sim_id){
		Map<String, Object> result = null;
		Map<String, Object> parameTer = ChildCommonUtil.getHttpMapParameter(mContext);
		parameTer.put(DEVICE_ID, device_id);
		// The SIM id goes under the "imsi" key, and a state 0 result uses the simple message map.
		parameTer.put(IMSI, sim_id);
		String url = "/device/info/getbindphone";
		RetObj ret = (RetObj)super.downloadServiceDataByFunction(mContext, url, parameTer, 1);
		if (ret.getState() == 0) {
    		result = new RetStatus().simpleMessage(ret);
    	} else {
    		result = new RetStatus().exceptionMessage(ret);
    	}
		return result;
	}
	/** 获取手机黑名单  
	 * 
	 * deviceMode 手机型号
	 * */
	public  Map<String,Object> getPhoneBlack(Context mContext,String deviceMode) {
		Map<String, Object> result = null;
		Map<String, Object> parameTer = ChildCommonUtil.getHttpMapParameter(mContext);
		// Only the model is added to the common parameters.
		parameTer.put(DEVICE_MODE, deviceMode);
		String url = "/device/info/getphoneblacklist";
    	RetObj ret = (RetObj)super.downloadServiceDataByFunction(mContext, url, parameTer, 1);
    	if (ret.getState() == 0) {
    		result = phoneInfoMessage(ret);
    	} else {
    		result = new RetStatus().exceptionMessage(ret);
    	}
    	return result;
	}
	
	/**
	 * ret and msg are required: if ret is missing the map stays empty, and if only msg is missing
	 * it holds only ret, because the JSONException is caught after the earlier puts. black is
	 * added only when present and not null. A null payload throws a NullPointerException, which is
	 * not caught here.
	 */
	public Map<String,Object> phoneInfoMessage(RetObj ret){
		Map<String,Object> rc = new HashMap<String,Object>();
		try {
			JSONObject jsonObject = new JSONObject(ret.getObj().toString());
			// Logs the raw payload before parsing.
			Log.i(TAG, ret.getObj().toString());
			rc.put(RESULT, jsonObject.getInt(RESULT));
			rc.put(MESSAGE, jsonObject.getString(MESSAGE));
			if (!jsonObject.isNull(BLACK)) 
				rc.put(BLACK, jsonObject.getInt(BLACK));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rc;
	}
}
