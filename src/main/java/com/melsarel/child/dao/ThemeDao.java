package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线主题表，按服务端id（webId）区分
 */
public class ThemeDao extends AbstractDataBaseDao<ThemeEntity> {

	private static final String tableName = ThemeEntity.class.getSimpleName();

	public ThemeDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 已有的主题更新，没有的添加
	 */
	public void addOrUpdateThemeEntities(List<ThemeEntity> list) {
		try {
			for (ThemeEntity entity : list) {
				Map<String, Object> values = new HashMap<String, Object>();
				values.put("title", entity.getTitle());
				values.put("packageName", entity.getPackageName());
				values.put("downloadPath", entity.getDownloadPath());
				values.put("screenshotSmall", entity.getScreenshotSmall());
				if (update(values, "webId = " + entity.getWebId()) == 0) {
					add(entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ThemeEntity> getAllThemeEntities() {
		try {
			return query(null, null, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<ThemeEntity>();
		}
	}

	/**
	 * @param installedPackageNames 已安装的主题包名，形如 'a','b'
	 */
	public List<ThemeEntity> getAllThemeEntitiesNotInInstalled(String installedPackageNames) {
		try {
			String[] names = installedPackageNames.split(",");
			StringBuilder where = new StringBuilder("packageName not in (");
			for (int i = 0; i < names.length; i++) {
				names[i] = names[i].trim().replaceAll("^'|'$", "");
				where.append(i == 0 ? "?" : ",?");
			}
			where.append(')');
			return query(null, where.toString(), names, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<ThemeEntity>();
		}
	}
}
