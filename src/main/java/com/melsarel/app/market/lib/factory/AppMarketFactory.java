package com.melsarel.app.market.lib.factory;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The market's server functions (/appmarket4/...). Each answer is a map with ret and msg; list
 * answers add "count" and "list" (ArrayList of AppMarketApplicationEntity), details add "entity".
 */
public class AppMarketFactory extends LibAbstractServiceDataSynch {

	public static final String KEY_LIST = "list";
	public static final String KEY_COUNT = "count";
	public static final String KEY_ENTITY = "entity";

	/**
	 * The apps of a list type (e.g. a TYPE_ID_COMMEND entry) or matching keywords, one page.
	 */
	public Map<String, Object> downloadAppMarketRecomApplicationEntitys(Context context, String typeId, int page,
			int pageSize, String keywords) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("type_id", typeId);
		params.put("page", page);
		params.put("page_size", pageSize);
		params.put("keywords", keywords == null ? "" : keywords);
		return list(context, AppMarketSystemInfo.URL_APPEND_APP_MARKET_APPLICATION_BY_CATEGORY_OR_KEYWORDS_GET, params);
	}

	/** The apps the parent may recommend, with each one's recom_parent state. */
	public Map<String, Object> downloadParentRecommendApplicationEntitys(Context context, int page, int pageSize) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("page", page);
		params.put("page_size", pageSize);
		return list(context, AppMarketSystemInfo.URL_APPEND_APP_MARKET_RECOMMEND_APPLICATION, params);
	}

	public Map<String, Object> downloadApplicationDetails(Context context, int applicationId) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("id", applicationId);
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context,
				AppMarketSystemInfo.URL_APPEND_APP_MARKET_APPLICATION_DETAILS_GET, params, HttpUtils.MODE_JSON);
		if (retObj.getState() != RetObj.STATE_SUCCESS) {
			return new RetStatus().exceptionMessage(retObj);
		}
		Map<String, Object> map = new RetStatus().simpleMessage(retObj);
		if (RetStatus.isAccessServiceSucess(map)) {
			try {
				map.put(KEY_ENTITY, JsonUtils.parseJson2Object(String.valueOf(retObj.getObj()), AppMarketApplicationEntity.class));
			} catch (Exception e) {
				map.put(RetStatus.RET, RetStatus.PARSE_ERROR);
				map.put(RetStatus.MSG, "bad reply: " + e.getMessage());
			}
		}
		return map;
	}

	/** Sets whether the parent recommends the app (1) or not (0). */
	public Map<String, Object> updateParentRecommend(Context context, int applicationId, int recomParent) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("id", applicationId);
		params.put("recom_parent", recomParent);
		return simple(context, AppMarketSystemInfo.URL_APPEND_APP_MARKET_PARENT_RECOMMEND_UPDATE, params);
	}

	/** Counts one more install of the app. */
	public Map<String, Object> addInstallCount(Context context, int applicationId) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("id", applicationId);
		return simple(context, AppMarketSystemInfo.URL_APPEND_APP_MARKET_ADD_INSTALL_COUNT, params);
	}

	private Map<String, Object> simple(Context context, String path, Map<String, Object> params) {
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context, path, params, HttpUtils.MODE_JSON);
		if (retObj.getState() != RetObj.STATE_SUCCESS) {
			return new RetStatus().exceptionMessage(retObj);
		}
		return new RetStatus().simpleMessage(retObj);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> list(Context context, String path, Map<String, Object> params) {
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context, path, params, HttpUtils.MODE_JSON);
		if (retObj.getState() != RetObj.STATE_SUCCESS) {
			return new RetStatus().exceptionMessage(retObj);
		}
		Map<String, Object> map = new RetStatus().simpleMessage(retObj);
		if (!RetStatus.isAccessServiceSucess(map)) {
			return map;
		}
		try {
			JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
			ArrayList<AppMarketApplicationEntity> list = new ArrayList<AppMarketApplicationEntity>();
			if (json.optJSONArray(KEY_LIST) != null) {
				list = (ArrayList<AppMarketApplicationEntity>) JsonUtils.parseJson2Object(json.getJSONArray(KEY_LIST).toString(),
						new TypeToken<ArrayList<AppMarketApplicationEntity>>() {}.getType());
			}
			map.put(KEY_LIST, list);
			map.put(KEY_COUNT, json.optInt(KEY_COUNT, list.size()));
		} catch (Exception e) {
			map.put(RetStatus.RET, RetStatus.PARSE_ERROR);
			map.put(RetStatus.MSG, "bad reply: " + e.getMessage());
		}
		return map;
	}
}
