/*
 * Turns a fence response, held as a JSON string in a RetObj, into a map. The map has optional
 * "ret" and "msg" keys and, when rail_switch is present, a LocationAmapFenceEntity under ENTITY.
 * Returns null for a null RetObj, an empty body or JSON that cannot be read.
 */
package com.melsarel.child.json.parse;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.LocationAmapFenceEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationAmapFenceJsonParse extends RetStatus{
	
	public static final String ENTITY = "entity";

	public static final String STATE = "rail_switch";
	
	public static final String LATITUDE = "latitude";
	
	public static final String LONGITUDE = "longitude";
	
	public static final String RADIUS = "radius";

	public static final String START_TIME = "start_time";
	
	public static final String END_TIME = "end_time";
	
	public static final String TYPE = "type";
	
	public static final String ADDRESS = "address";
	
	public static final String SPACING = "spacing";

	public Map<String, Object> locationFence(RetObj retObj){

		if (retObj == null) {
			return null;
		}
		// The cast expects getObj() to hold a String. Any other type throws ClassCastException,
		// which the JSONException catch below does not handle, so it reaches the caller.
		String str = (String) retObj.getObj();
		if (StringUtil.isEmpty(str)) {
			return null;
		}
		
		try {
			LocationAmapFenceEntity entity = new LocationAmapFenceEntity();
			Map<String, Object> resultMap = new HashMap<String, Object>();
			JSONObject jobj = new JSONObject(str);

			if (!jobj.isNull("ret")) {
				resultMap.put("ret", jobj.getInt("ret"));
			}
			if (!jobj.isNull("msg")) {
				resultMap.put("msg", jobj.getString("msg"));
			}
			// The other fence fields are read only when rail_switch is non-null; without it the
			// map holds just ret and msg. Each field is optional, and a missing one keeps the
			// entity's default.
			if (!jobj.isNull(STATE)) {
				entity.setState(jobj.getInt(STATE));
				if (!jobj.isNull(LATITUDE)) {
					entity.setLatitude(jobj.getDouble(LATITUDE));
				}
				if (!jobj.isNull(LONGITUDE)) {
					entity.setLongitude(jobj.getDouble(LONGITUDE));
				}
				if (!jobj.isNull(RADIUS)) {
					entity.setRadius(jobj.getInt(RADIUS));
				}
				if(!jobj.isNull(START_TIME)){
					entity.setStartTime(jobj.getString(START_TIME));
				}
				if(!jobj.isNull(END_TIME)){
					entity.setEndTime(jobj.getString(END_TIME));
				}
				if(!jobj.isNull(TYPE)){
					// The JSON field named type is stored as the entity's timeType.
					entity.setTimeType(jobj.getInt(TYPE));
				}
				if(!jobj.isNull(ADDRESS)){
					entity.setAddress(jobj.getString(ADDRESS));
				}
				if (!jobj.isNull(SPACING)) {
					entity.setSpacing(jobj.getInt(SPACING));
				}
				resultMap.put(ENTITY, entity);
			}

			return resultMap;

		} catch (JSONException e) {
			// A field of the wrong type also ends up here, and the whole result, ret included, is
			// dropped in favour of null.
			e.printStackTrace();
		}

		return null;
	}
}
