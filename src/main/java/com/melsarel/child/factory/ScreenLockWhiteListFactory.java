package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.json.parse.SoftwareManagerJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 获取锁屏时允许使用的应用 {ret, msg, list<ScreenLockAppEntity>}
 */
public class ScreenLockWhiteListFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getWhiteList(Context ctx) {
		Map<String, Object> map = null;
		try {
			Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(ctx);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(ctx, ChildSystemInfo.URL_SCREEN_LOCK_WHITE_LIST, params, 1);
			if (ret.getState() == 0) {
				map = new SoftwareManagerJsonParse().parseScreenLockWhite(ret);
			} else {
				map = new RetStatus().exceptionMessage(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
