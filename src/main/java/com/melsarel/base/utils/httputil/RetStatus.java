package com.melsarel.base.utils.httputil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the common part of a server reply, {ret, msg}: ret 0 means the server did what was asked.
 * Transport failures (RetObj state other than 0) become a map whose ret is NETWORK_ERROR.
 */
public class RetStatus {

	public static final String RET = "ret";

	public static final String MSG = "msg";

	/** ret of a reply that never came (no connection, HTTP error). */
	public static final int NETWORK_ERROR = -1000;

	/** ret of a reply that came but could not be read. */
	public static final int PARSE_ERROR = -1001;

	/**
	 * {ret, msg} of a reply the server gave.
	 */
	public Map<String, Object> simpleMessage(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
			map.put(RET, json.getInt(RET));
			map.put(MSG, json.optString(MSG, ""));
		} catch (Exception e) {
			map.put(RET, PARSE_ERROR);
			map.put(MSG, "bad reply: " + e.getMessage());
		}
		return map;
	}

	/**
	 * Every field of a reply the server gave (JSON arrays as ArrayList, objects as HashMap), or
	 * exceptionMessage for a request that did not get through.
	 */
	public Map<String, Object> fullMessage(RetObj retObj) {
		if (retObj == null || retObj.getState() != RetObj.STATE_SUCCESS) {
			return exceptionMessage(retObj);
		}
		try {
			return toMap(new JSONObject(String.valueOf(retObj.getObj())));
		} catch (Exception e) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(RET, PARSE_ERROR);
			map.put(MSG, "bad reply: " + e.getMessage());
			return map;
		}
	}

	private static Map<String, Object> toMap(JSONObject json) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws Exception {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}

	/**
	 * {ret, msg} of a request that did not get through.
	 */
	public Map<String, Object> exceptionMessage(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(RET, NETWORK_ERROR);
		map.put(MSG, retObj == null || retObj.getObj() == null || "".equals(retObj.getObj()) ? "network error" : String.valueOf(retObj.getObj()));
		return map;
	}

	public static boolean isAccessServiceSucess(Map<String, Object> map) {
		return getServiceCode(map) == 0;
	}

	/**
	 * The ret of a reply map, or NETWORK_ERROR when the map holds none.
	 */
	public static int getServiceCode(Map<String, Object> map) {
		if (map == null || map.get(RET) == null) {
			return NETWORK_ERROR;
		}
		try {
			return Integer.parseInt(map.get(RET).toString());
		} catch (NumberFormatException e) {
			return PARSE_ERROR;
		}
	}
}
