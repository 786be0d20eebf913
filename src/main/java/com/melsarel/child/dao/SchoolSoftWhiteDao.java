package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.SchoolSoftWhiteEntity;
import com.melsarel.child.util.ChildSystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校软件规则的关键字，type 0为白名单，1为黑名单
 */
public class SchoolSoftWhiteDao extends AbstractDataBaseDao<SchoolSoftWhiteEntity> {

	private static final String tableName = SchoolSoftWhiteEntity.class.getSimpleName();

	public static final int TYPE_WHITE = 0;
	public static final int TYPE_BLACK = 1;

	public SchoolSoftWhiteDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 用服务端的规则替换本地规则，并刷新缓存
	 */
	public void addSoftWhiteList(ArrayList<SchoolSoftWhiteEntity> list) throws Exception {
		delete(null);
		for (SchoolSoftWhiteEntity entity : list) {
			entity.setId(0);
			add(entity);
		}
		setWhiteKeywordList();
		setBlackKeywordList();
	}

	/**
	 * 把白名单关键字读入ChildSystemInfo.schoolSoftWhite
	 */
	public void setWhiteKeywordList() {
		ChildSystemInfo.schoolSoftWhite = getKeywords(TYPE_WHITE);
	}

	/**
	 * 把黑名单关键字读入ChildSystemInfo.schoolSoftBlack
	 */
	public void setBlackKeywordList() {
		ChildSystemInfo.schoolSoftBlack = getKeywords(TYPE_BLACK);
	}

	private List<String> getKeywords(int type) {
		List<String> keywords = new ArrayList<String>();
		try {
			for (SchoolSoftWhiteEntity entity : query(null, "type = ?", new String[] { String.valueOf(type) }, null,
					null, null, null)) {
				if (entity.getKeyword() != null && entity.getKeyword().length() > 0) {
					keywords.add(entity.getKeyword());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keywords;
	}
}
