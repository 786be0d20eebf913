package com.melsarel.child.factory;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.SchoolSoftWhiteEntity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取学校软件规则 {ret, msg, list<SchoolSoftWhiteEntity>}
 */
public class SchoolSoftWhiteFactory extends LibAbstractServiceDataSynch {

	public static final String SCHOOL_ID = "school_id";
	public static final String LIST = "list";

	public Map<String, Object> getSchoolSoftWhite(Context ctx, int schoolId, int page, int pageSize) {
		Map<String, Object> map = null;
		try {
			Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(ctx, page, pageSize);
			params.put(SCHOOL_ID, schoolId);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(ctx, ChildSystemInfo.URL_APPEND_SCHOOL_SOFT_RULE, params, 1);
			if (ret.getState() == 0) {
				map = new RetStatus().simpleMessage(ret);
				if (RetStatus.isAccessServiceSucess(map)) {
					String list = new JSONObject(ret.getObj().toString()).optString(LIST, "[]");
					map.put(LIST, JsonUtils.parseJson2Object(list, new TypeToken<ArrayList<SchoolSoftWhiteEntity>>() {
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
