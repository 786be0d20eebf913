/*
 * Reports the device mode, and optionally an unlocked state, to the device-state endpoint through
 * the inherited downloadServiceDataByFunction, then turns the returned RetObj into a result map
 * with RetStatus.
 */
package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

public class DeviceStatusFactory extends LibAbstractServiceDataSynch {
	/** 模式*/
	public static final String MODE = "mode";
	/** 类型*/
	public static final String TYPE = "type";
	public static final String OFFNET = "offnet";
	/** 锁定状态*/
	public static final String LOCKED = "locked";
	
	public Map<String, Object> reportDeviceStatus(Context mContext, int mMode, boolean unlock) {
		Map<String, Object> map = null;
		try {
			Map<String, Object> parameTer = ChildCommonUtil.getHttpMapParameter(mContext);
			parameTer.put(MODE, mMode);
			// Only the unlock case sends locked=0 and type=1; otherwise neither key is included.
			if (unlock) {
				parameTer.put(LOCKED, 0);
				parameTer.put(TYPE, 1);
			}
			FileUtil.FileLogUtil.writeLogtoSdcard(DeviceStatusFactory.class.getSimpleName(), parameTer.toString(), true);
			String url = "/device/state/update2";
			RetObj ret = (RetObj)super.downloadServiceDataByFunction(mContext, url, parameTer, 1);
			// State 0 gets the simple message map; any other state gets the exception map.
			if (ret.getState() == 0) {
				map = new RetStatus().simpleMessage(ret);
			} else {
				map = new RetStatus().exceptionMessage(ret);
			}
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(DeviceStatusFactory.class.getSimpleName(), "reportDeviceStatus failed: " + e, true);
			// Any exception, including a null RetObj, ends here with null after the error is
			// written to the file log.
			return map;
		}
    	return map;
	}

}
