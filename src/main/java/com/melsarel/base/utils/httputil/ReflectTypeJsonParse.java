package com.melsarel.base.utils.httputil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads {ret, msg} and, when ret is 0 and a type is given, the whole reply as that Gson type,
 * stored in the result under key.
 */
public class ReflectTypeJsonParse extends RetStatus {

	public Map<String, Object> abstractJsonParse(RetObj retObj, Type type, String key) {
		if (retObj == null || retObj.getState() != RetObj.STATE_SUCCESS) {
			return exceptionMessage(retObj);
		}
		Map<String, Object> map = simpleMessage(retObj);
		if (type != null && key != null && isAccessServiceSucess(map)) {
			try {
				map.put(key, JsonUtils.parseJson2Object(String.valueOf(retObj.getObj()), type));
			} catch (Exception e) {
				map.put(RET, PARSE_ERROR);
				map.put(MSG, "bad reply: " + e.getMessage());
			}
		}
		return map;
	}
}
