package com.lanveno.study.factory;

import android.content.Context;

import com.lanveno.study.entity.BookInfoEntity;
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
 * One page of the textbook list from the resource server.
 * Request "/resource/book/list" with "res_type", "stage", "grade_id", "subject_id", "producer_id"
 * (-1 any), "keyword", "cur_page", "page_size"; reply {"res_host":"http://host","list":[{"book_id":1,
 * "book_name":"...","zip_path":"/upload/x.zip","zip_size":2048,"book_content":"/book/1/index.xml",
 * "grade_id":7}]} (zip_size in KB, paths relative to res_host). The result map holds the books under
 * "entity" and the host under "res_host".
 */
public class BookInfoFactory extends LibAbstractServiceDataSynch {

	public static final String RES_HOST = "res_host";

	public Map<String, Object> getBookInfo(Context context, int resType, int stage, int gradeId, int subjectId,
			int producerId, String keyword, int curPage, int pageSize) {
		try {
			Map<String, Object> param = LibCommonUtil.getHttpMapParameter(context);
			param.put("res_type", resType);
			param.put("stage", stage);
			param.put("grade_id", gradeId);
			param.put("subject_id", subjectId);
			param.put("producer_id", producerId);
			param.put("keyword", keyword == null ? "" : keyword);
			param.put("cur_page", curPage);
			param.put("page_size", pageSize);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(context, "/resource/book/list", param, 1);
			if (ret.getState() != 0) {
				return new RetStatus().exceptionMessage(ret);
			}
			JSONObject obj = new JSONObject(ret.getObj().toString());
			String host = obj.optString(RES_HOST, "");
			JSONArray array = obj.getJSONArray("list");
			List<BookInfoEntity> books = new ArrayList<BookInfoEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				BookInfoEntity book = new BookInfoEntity();
				book.setBookId(o.getInt("book_id"));
				book.setBookName(o.getString("book_name"));
				book.setZipPath(o.optString("zip_path"));
				book.setZipSize(o.optDouble("zip_size", 0));
				book.setBookContent(o.optString("book_content"));
				book.setGradeId(o.optInt("grade_id", gradeId));
				book.setResHost(host);
				books.add(book);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(BookGradeFactory.ENTITY, books);
			map.put(RES_HOST, host);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return new HashMap<String, Object>();
		}
	}
}
