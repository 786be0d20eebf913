package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取最新的节假日通知 {id（没有新通知时为-1）, title, content}
 */
public class HolidayNotifyFactory extends LibAbstractServiceDataSynch {

	public static final String LAST_ID = "last_id";

	public Map<String, Object> getHolidayNotifyEntities(Context ctx) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", -1);
		try {
			Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(ctx);
			params.put(LAST_ID, ChildConstantSharedPreference.getHolidayNotifyLastID(ctx));
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(ctx, ChildSystemInfo.URL_APPEND_HOLIDAY_NOTIFY, params, 1);
			if (ret.getState() == 0) {
				JSONObject json = new JSONObject(ret.getObj().toString());
				if (json.optInt("ret", -1) == 0 && json.optInt("id", -1) != -1) {
					map.put("id", json.getInt("id"));
					map.put("title", json.optString("title"));
					map.put("content", json.optString("content"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
