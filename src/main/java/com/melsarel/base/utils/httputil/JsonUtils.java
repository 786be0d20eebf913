package com.melsarel.base.utils.httputil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversion of request and reply bodies.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static String parseObj2Json(Object obj) {
		return GSON.toJson(obj);
	}

	public static Object parseJson2Object(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
