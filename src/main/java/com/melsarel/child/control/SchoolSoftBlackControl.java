package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.dao.SchoolSoftWhiteDao;
import com.melsarel.child.util.ChildSystemInfo;

import java.util.List;

/**
 * 学校软件黑名单：应用标题包含黑名单关键字时禁止打开
 */
public class SchoolSoftBlackControl {

	public boolean isSchoolSoftBlack(Context ctx, String title) {
		if (title == null) {
			return false;
		}
		if (ChildSystemInfo.schoolSoftBlack == null || ChildSystemInfo.schoolSoftBlack.size() < 1) {
			new SchoolSoftWhiteDao(ctx).setBlackKeywordList();
		}
		List<String> keyword = ChildSystemInfo.schoolSoftBlack;
		for (int i = 0; i < keyword.size(); i++) {
			if (title.toLowerCase().contains(keyword.get(i).toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
