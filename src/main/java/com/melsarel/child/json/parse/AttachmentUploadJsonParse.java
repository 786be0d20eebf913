package com.melsarel.child.json.parse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 附件上传：签名内容的组装与上传结果的解析
 */
public class AttachmentUploadJsonParse {

	public static final String TOKEN = "token";
	public static final String GUID = "guid";
	public static final String URL = "url";

	/**
	 * 签名原文 {token, guid, url}，出错时为null
	 */
	public String generateSignString(String token, String guid, String url) {
		try {
			JSONObject json = new JSONObject();
			json.put(TOKEN, token);
			json.put(GUID, guid);
			json.put(URL, url);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传结果 {ret, msg, 其余字段原样}，无法解析时为null
	 */
	public Map<String, Object> uploadFile(String content) {
		try {
			JSONObject json = new JSONObject(content);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.get(key));
			}
			map.put("ret", json.getInt("ret"));
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
