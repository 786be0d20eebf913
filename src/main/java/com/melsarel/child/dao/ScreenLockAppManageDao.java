package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.ScreenLockAppEntity;
import com.melsarel.child.util.AppWhiteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏时允许使用的应用（白名单）
 */
public class ScreenLockAppManageDao extends AbstractDataBaseDao<ScreenLockAppEntity> {

	private static final String tableName = ScreenLockAppEntity.class.getSimpleName();

	public ScreenLockAppManageDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 用服务端的白名单替换本地白名单
	 */
	public void updateWhiteList(List<ScreenLockAppEntity> list) {
		try {
			delete(null);
			List<String> packageNames = new ArrayList<String>();
			if (list != null) {
				for (ScreenLockAppEntity entity : list) {
					entity.setId(0);
					add(entity);
					packageNames.add(entity.getPackageName());
				}
			}
			AppWhiteUtil.setWhitePackageNames(packageNames);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ScreenLockAppEntity> queryWhiteAppByPackageName(String packageName) {
		try {
			return query(null, "packageName = ?", new String[] { packageName }, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<ScreenLockAppEntity>();
		}
	}
}
