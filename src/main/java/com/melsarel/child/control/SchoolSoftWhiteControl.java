/*
 * Fetches a school's application whitelist from the server and checks package names against
 * whitelist keywords. getSchoolSoftWhite requests the list for the school id kept in preferences,
 * and on a successful response saves it through SchoolSoftWhiteDao. isSchoolSoftWhite reads the
 * static keyword list in ChildSystemInfo, and asks the dao to fill it first when the list is null
 * or empty.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.dao.SchoolSoftWhiteDao;
import com.melsarel.child.entity.SchoolSoftWhiteEntity;
import com.melsarel.child.factory.SchoolSoftWhiteFactory;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实际验证白名单
 */
public class SchoolSoftWhiteControl {
	
	/**
	 * 获取应用白名单
	 * @param ctx
	 */
	public Map<String,Object> getSchoolSoftWhite(Context ctx){ 
		SchoolSoftWhiteFactory factory = new SchoolSoftWhiteFactory();
		Map<String,Object> map = factory.getSchoolSoftWhite(ctx, ChildConstantSharedPreference.getSchoolId(ctx),1,200);
		//更新本地数据库
		if(RetStatus.isAccessServiceSucess(map)){
			@SuppressWarnings("unchecked")
			ArrayList<SchoolSoftWhiteEntity> list = (ArrayList<SchoolSoftWhiteEntity>)map.get("list");
			if(list != null){
				try {
					SchoolSoftWhiteDao dao = new SchoolSoftWhiteDao(ctx);
					dao.addSoftWhiteList(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The map is returned even when the request failed, so the caller can inspect the result
		// itself.
		return map;
	}

	public boolean isSchoolSoftWhite(Context ctx,String pkg){
		boolean is = false;
		if (ChildSystemInfo.schoolSoftWhite==null || ChildSystemInfo.schoolSoftWhite.size()<1) {
			SchoolSoftWhiteDao dao = new SchoolSoftWhiteDao(ctx);
			dao.setWhiteKeywordList();
		}
		List<String> keyword = ChildSystemInfo.schoolSoftWhite;
		for (int i = 0; i < keyword.size(); i++) {
			// Matching is a case-insensitive substring test. Example: the keyword "Reader" matches
			// "com.example.reader.pro", since "com.example.reader.pro" contains "reader".
			if (pkg.toLowerCase().contains(keyword.get(i).toLowerCase())) {
				return true;
			}
		}
		return is;
	}
	
}
