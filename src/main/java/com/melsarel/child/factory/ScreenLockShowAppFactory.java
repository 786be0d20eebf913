package com.melsarel.child.factory;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取锁屏界面显示的应用 {ret, msg, list<ScreenLockShowAppEntity>, list_string（列表原文，用于判断是否变化）}
 */
public class ScreenLockShowAppFactory extends LibAbstractServiceDataSynch {

	public static final String OEM_TYPE = "oem_type";

	public Map<String, Object> getScreenLockShowApp(Context ctx, String oemType) {
		Map<String, Object> map = null;
		try {
			Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(ctx);
			params.put(OEM_TYPE, oemType);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(ctx, ChildSystemInfo.URL_APPEND_SCREEN_LOCK_SHOW_APP, params, 1);
			if (ret.getState() == 0) {
				map = new RetStatus().simpleMessage(ret);
				if (RetStatus.isAccessServiceSucess(map)) {
					String list = new JSONObject(ret.getObj().toString()).getString("list");
					map.put("list_string", list);
					map.put("list", JsonUtils.parseJson2Object(list, new TypeToken<ArrayList<ScreenLockShowAppEntity>>() {
					}.getType()));
				}
			} else {
				map = new RetStatus().exceptionMessage(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
