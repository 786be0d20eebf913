package com.lanveno.study.factory;

import android.content.Context;

import com.lanveno.study.entity.BookVersionEntity;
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
 * The textbook versions (publishers) of a grade and subject from the resource server.
 * Request "/resource/version/list" with "grade_id" and "subject_id" (-1 any); reply
 * {"list":[{"version_id":1,"version_name":"..."}]}. The result map holds them under "entity".
 */
public class BookVersionFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getBookVersionInfo(Context context, int gradeId, int subjectId) {
		try {
			Map<String, Object> param = LibCommonUtil.getHttpMapParameter(context);
			param.put("grade_id", gradeId);
			param.put("subject_id", subjectId);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(context, "/resource/version/list", param, 1);
			if (ret.getState() != 0) {
				return new RetStatus().exceptionMessage(ret);
			}
			JSONArray array = new JSONObject(ret.getObj().toString()).getJSONArray("list");
			List<BookVersionEntity> versions = new ArrayList<BookVersionEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				BookVersionEntity version = new BookVersionEntity();
				version.setVersionId(o.getInt("version_id"));
				version.setVersionName(o.getString("version_name"));
				versions.add(version);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(BookGradeFactory.ENTITY, versions);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return new HashMap<String, Object>();
		}
	}
}
