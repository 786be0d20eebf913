/*
 * Sends each website management response to ReflectTypeJsonParse.abstractJsonParse, along with a
 * Gson type and the map key for the decoded entity. Add, delete and update responses pass null for
 * both. The local category limit list is the one exception and is parsed by WebTypeJsonParse
 * instead.
 */
package com.melsarel.child.json.parse;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.httputil.ReflectTypeJsonParse;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.entity.WebBlackListEntity;
import com.melsarel.child.entity.WebCategoryListEntity;
import com.melsarel.child.entity.WebKeywordsListEntity;
import com.melsarel.child.entity.WebRecordListEntity;
import com.melsarel.child.entity.WebsiteInterceptInfo;
import com.melsarel.child.entity.WebsiteQueryInfo;
import com.melsarel.library.json.parse.WebTypeJsonParse;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Parses the website management responses.
 *
 */
public class WebsiteManagerJsonParse extends ReflectTypeJsonParse {

    public static final String MAP_KEY_BLACK_WHITE_LIST = "black_white_list";

    public static final String MAP_KEY_RECORD_LIST = "record_list";
        
    public static final String MAP_KEY_KEYWORDS_LIST = "keywords_list";

    public static final String MAP_KEY_CATEGORY_LIST = "category_list";

    public static final String MAP_KEY_CATEGORY_LIMIT_LIST = "category_limit_list";

    public static final String MAP_KEY_QUERY_WEBSITE_INFO = "website_info_query";

    public static final String MAP_KEY_ONLINE_CHECK_WEBSITE = "website_online_check";

    public static final String WEB_TYPE_LIST = "list";

    public Map<String, Object> blackWhiteListJsonParse(RetObj responseObject) {
        // An anonymous TypeToken subclass keeps the full generic type at run time. Each parser
        // builds a new one on every call.
        Type type = new TypeToken<WebBlackListEntity>() {}.getType();
        return abstractJsonParse(responseObject, type, MAP_KEY_BLACK_WHITE_LIST);
    }

    public Map<String, Object> websiteRecordListJsonParse(RetObj responseObject) {
        Type type = new TypeToken<WebRecordListEntity>(){}.getType();
        return abstractJsonParse(responseObject, type, MAP_KEY_RECORD_LIST);
    }

    public Map<String, Object> websiteRecordAddJsonParse(RetObj responseObject) {
        // Passes a null type and key, unlike the list and query parsers.
        return abstractJsonParse(responseObject, null, null);
    }

    public Map<String, Object> blackWhiteAddJsonParse(RetObj responseObject) {
        return abstractJsonParse(responseObject, null, null);
    }

    public Map<String,Object> blackWhiteDeleteJsonParse(RetObj responseObject) {
        return abstractJsonParse(responseObject, null, null);
    }

    public Map<String,Object> keywordsListJsonParse(RetObj responseObject) {
        Type type = new TypeToken<WebKeywordsListEntity>(){}.getType();
        return abstractJsonParse(responseObject, type, MAP_KEY_KEYWORDS_LIST);
    }

    public Map<String,Object> keywordsAddJsonParse(RetObj responseObject) {
        return abstractJsonParse(responseObject, null, null);
    }

    public Map<String,Object> keywordsDeleteJsonParse(RetObj responseObject) {
        return abstractJsonParse(responseObject, null, null);
    }

    public Map<String,Object> categoryListJsonParse(RetObj responseObject) {
        Type type = new TypeToken<WebCategoryListEntity>(){}.getType();
        return abstractJsonParse(responseObject, type, MAP_KEY_CATEGORY_LIST);
    }

    public Map<String,Object> categoryLimitListLocalJsonParse(RetObj responseObject) {
        // A new WebTypeJsonParse is made on each call, and the map it returns goes straight to the
        // caller without passing through abstractJsonParse.
        WebTypeJsonParse webTypeJsonParse = new WebTypeJsonParse();
        return webTypeJsonParse.webTypeParse(responseObject);
    }

    public Map<String,Object> categoryLimitUpdateJsonParse(RetObj responseObject) {
        return abstractJsonParse(responseObject, null, null);
    }

    public Map<String,Object> websiteInfoJsonParse(RetObj responseObject) {
        // The query and online check parsers decode a single entity type rather than a list
        // entity.
        Type type = new TypeToken<WebsiteQueryInfo>(){}.getType();
        return abstractJsonParse(responseObject, type, MAP_KEY_QUERY_WEBSITE_INFO);
    }

    public Map<String,Object> websiteOnlineCheckJsonParse(RetObj responseObject) {
        Type type = new TypeToken<WebsiteInterceptInfo>(){}.getType();
        return abstractJsonParse(responseObject, type, MAP_KEY_ONLINE_CHECK_WEBSITE);
    }
}
