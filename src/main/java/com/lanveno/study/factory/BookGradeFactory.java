package com.lanveno.study.factory;

import android.content.Context;

import com.lanveno.study.entity.BookGradeEntity;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grades of a school stage from the resource server.
 * Request "/resource/grade/list" with "stage" (0 primary, 1 junior, 2 senior); reply
 * {"list":[{"grade_id":7,"grade_name":"..."}]}. The result map holds the grades under "entity".
 */
public class BookGradeFactory extends LibAbstractServiceDataSynch {

	public static final String ENTITY = "entity";

	public Map<String, Object> getBookGradeInfo(Context context, int stage) {
		try {
			Map<String, Object> param = LibCommonUtil.getHttpMapParameter(context);
			param.put("stage", stage);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(context, "/resource/grade/list", param, 1);
			if (ret.getState() != 0) {
				return new RetStatus().exceptionMessage(ret);
			}
			JSONArray array = new JSONObject(ret.getObj().toString()).getJSONArray("list");
			List<BookGradeEntity> grades = new ArrayList<BookGradeEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				BookGradeEntity grade = new BookGradeEntity();
				grade.setGradeId(o.getInt("grade_id"));
				grade.setGradeName(o.getString("grade_name"));
				grade.setStage(stage);
				grades.add(grade);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(ENTITY, grades);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return new HashMap<String, Object>();
		}
	}
}
