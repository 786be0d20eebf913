package com.pelmetia.txtw.launcher.factory;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Online desktop themes from the server.
 */
public class ThemeFactory extends LibAbstractServiceDataSynch {

	/**
	 * The themes offered to an age group. ids are the themes already known locally.
	 *
	 * @return {ret, msg, list: ArrayList<ThemeEntity>}
	 */
	public Map<String, Object> getNetThemeEntities(Context context, int ageGroup, ArrayList<Integer> ids) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("age_group", ageGroup);
		paramMap.put("ids", ids == null ? new ArrayList<Integer>() : ids);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/api/theme/get", paramMap, 1);
		if (retObj.getState() == 0) {
			Map<String, Object> map = new RetStatus().simpleMessage(retObj);
			if (RetStatus.isAccessServiceSucess(map)) {
				try {
					JSONArray list = new JSONObject(String.valueOf(retObj.getObj())).optJSONArray("list");
					ArrayList<ThemeEntity> themes = list == null ? new ArrayList<ThemeEntity>()
							: new Gson().<ArrayList<ThemeEntity>>fromJson(list.toString(), new TypeToken<ArrayList<ThemeEntity>>() {
							}.getType());
					map.put("list", themes);
				} catch (Exception e) {
					map.put(RetStatus.RET, RetStatus.PARSE_ERROR);
					map.put(RetStatus.MSG, "bad reply: " + e.getMessage());
				}
			}
			return map;
		} else {
			return new RetStatus().exceptionMessage(retObj);
		}
	}
}
