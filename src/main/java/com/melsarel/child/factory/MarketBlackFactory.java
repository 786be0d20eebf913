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
 * 获取应用市场黑名单 {ret, msg, list<MarketBlackEntity>}
 */
public class MarketBlackFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getMarketBlackList(Context ctx) {
		Map<String, Object> map = null;
		try {
			Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(ctx);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(ctx, ChildSystemInfo.URL_APPEND_MARKET_LIST, params, 1);
			if (ret.getState() == 0) {
				map = new SoftwareManagerJsonParse().parseMarketBlack(ret);
			} else {
				map = new RetStatus().exceptionMessage(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
