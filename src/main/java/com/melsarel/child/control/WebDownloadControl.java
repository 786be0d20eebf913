package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.WebBlackListEntity;
import com.melsarel.child.entity.WebKeywordsListEntity;
import com.melsarel.child.json.parse.WebsiteManagerJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 下载并缓存网站管理规则：限制的网站分类、关键字、白名单网址
 */
public class WebDownloadControl extends LibAbstractServiceDataSynch {

	private static final String TAG = WebDownloadControl.class.getSimpleName();

	/** 缓存的关键字（JSON数组） */
	public static final String KEY_WEB_KEYWORDS = "webKeywords";
	/** 缓存的白名单网址（JSON数组） */
	public static final String KEY_WEB_WHITE_URLS = "webWhiteUrls";

	public static final String UPDATE_TIME = "update_time";
	public static final String TYPE = "type";
	/** 网址规则类型：白名单 */
	public static final int TYPE_WHITE = 1;

	private final Context mContext;

	public WebDownloadControl(Context context) {
		this.mContext = context;
	}

	/**
	 * 限制的网站分类，保存为"1,2,4"形式
	 */
	public Map<String, Object> cacheWebLimitedType(Context context) {
		Map<String, Object> map = null;
		try {
			RetObj ret = (RetObj) downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_GET_LIMIT_CATEGORY,
					ChildCommonUtil.getHttpMapParameter(context), 1);
			if (ret.getState() != 0) {
				return new RetStatus().exceptionMessage(ret);
			}
			map = new RetStatus().simpleMessage(ret);
			if (RetStatus.isAccessServiceSucess(map)) {
				JSONArray list = new JSONObject(ret.getObj().toString()).optJSONArray("list");
				StringBuilder types = new StringBuilder();
				for (int i = 0; list != null && i < list.length(); i++) {
					if (types.length() > 0) {
						types.append(',');
					}
					types.append(list.get(i));
				}
				ChildConstantSharedPreference.setChildWebTypeLimit(context, types.toString());
			}
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, e.toString(), true);
		}
		return map;
	}

	/**
	 * 关键字列表
	 * @param preSynchDatetime 上次同步时间；缓存为整表替换，始终取全部
	 */
	public Map<String, Object> cacheWebKeywords(Context context, String preSynchDatetime) {
		Map<String, Object> map = null;
		try {
			RetObj ret = (RetObj) downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_GET_WEBSITE_KEYWORDS,
					params(context, null), 1);
			map = new WebsiteManagerJsonParse().keywordsListJsonParse(ret);
			Object entity = map == null ? null : map.get(WebsiteManagerJsonParse.MAP_KEY_KEYWORDS_LIST);
			if (RetStatus.isAccessServiceSucess(map) && entity instanceof WebKeywordsListEntity) {
				JSONArray keywords = new JSONArray();
				WebKeywordsListEntity list = (WebKeywordsListEntity) entity;
				if (list.getList() != null) {
					for (WebKeywordsListEntity.Item item : list.getList()) {
						keywords.put(item.getValue());
					}
				}
				SharedPreferenceUtil.setStringValue(context, KEY_WEB_KEYWORDS, keywords.toString());
			}
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, e.toString(), true);
		}
		return map;
	}

	/**
	 * 白名单网址
	 * @param preSynchDatetime 上次同步时间；缓存为整表替换，始终取全部
	 */
	public Map<String, Object> cacheWebWhiteUrls(Context context, String preSynchDatetime) {
		Map<String, Object> map = null;
		try {
			Map<String, Object> params = params(context, null);
			params.put(TYPE, TYPE_WHITE);
			RetObj ret = (RetObj) downloadServiceDataByFunction(context,
					ChildSystemInfo.URL_APPEND_GET_WEBSITE_BLACK_WHITE, params, 1);
			map = new WebsiteManagerJsonParse().blackWhiteListJsonParse(ret);
			Object entity = map == null ? null : map.get(WebsiteManagerJsonParse.MAP_KEY_BLACK_WHITE_LIST);
			if (RetStatus.isAccessServiceSucess(map) && entity instanceof WebBlackListEntity) {
				JSONArray urls = new JSONArray();
				WebBlackListEntity list = (WebBlackListEntity) entity;
				if (list.getList() != null) {
					for (WebBlackListEntity.Item item : list.getList()) {
						urls.put(item.getValue());
					}
				}
				SharedPreferenceUtil.setStringValue(context, KEY_WEB_WHITE_URLS, urls.toString());
			}
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, e.toString(), true);
		}
		return map;
	}

	private Map<String, Object> params(Context context, String preSynchDatetime) {
		Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(context);
		if (!StringUtil.isEmpty(preSynchDatetime)) {
			params.put(UPDATE_TIME, preSynchDatetime);
		}
		return params;
	}
}
