package com.melsarel.library.json.parse;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a reply that lists website types: {ret, msg, list: [{...}, ...]}.
 */
public class WebTypeJsonParse extends RetStatus {

	public static final String LIST = "list";

	/** @return {ret, msg} and, when ret is 0, list: each type as a map of its fields */
	public Map<String, Object> webTypeParse(RetObj retObj) {
		Map<String, Object> map = simpleMessage(retObj);
		if (!isAccessServiceSucess(map)) {
			return map;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
			JSONArray array = json.optJSONArray(LIST);
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Map<String, Object> type = new HashMap<String, Object>();
				Iterator<String> keys = item.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					type.put(key, item.get(key));
				}
				list.add(type);
			}
			map.put(LIST, list);
		} catch (Exception e) {
			map.put(RET, PARSE_ERROR);
			map.put(MSG, "bad reply: " + e.getMessage());
		}
		return map;
	}
}
