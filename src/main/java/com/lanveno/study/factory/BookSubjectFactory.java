package com.lanveno.study.factory;

import android.content.Context;

import com.lanveno.study.entity.BookSubjectEntity;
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
 * The subjects of a grade from the resource server.
 * Request "/resource/subject/list" with "grade_id"; reply {"list":[{"subject_id":1,"subject_name":"..."}]}.
 * The result map holds the subjects under "entity".
 */
public class BookSubjectFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getExperimentSubjectInfo(Context context, int gradeId) {
		try {
			Map<String, Object> param = LibCommonUtil.getHttpMapParameter(context);
			param.put("grade_id", gradeId);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(context, "/resource/subject/list", param, 1);
			if (ret.getState() != 0) {
				return new RetStatus().exceptionMessage(ret);
			}
			JSONArray array = new JSONObject(ret.getObj().toString()).getJSONArray("list");
			List<BookSubjectEntity> subjects = new ArrayList<BookSubjectEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				BookSubjectEntity subject = new BookSubjectEntity();
				subject.setSubjectId(o.getInt("subject_id"));
				subject.setSubjectName(o.getString("subject_name"));
				subjects.add(subject);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(BookGradeFactory.ENTITY, subjects);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return new HashMap<String, Object>();
		}
	}
}
