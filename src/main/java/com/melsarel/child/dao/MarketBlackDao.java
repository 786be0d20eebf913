package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.MarketBlackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场黑名单
 */
public class MarketBlackDao extends AbstractDataBaseDao<MarketBlackEntity> {

	private static final String tableName = MarketBlackEntity.class.getSimpleName();

	public MarketBlackDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 用服务端的黑名单替换本地黑名单
	 */
	public void updateMarketBlackList(List<MarketBlackEntity> list) throws Exception {
		delete(null);
		if (list != null) {
			for (MarketBlackEntity entity : list) {
				entity.setId(0);
				add(entity);
			}
		}
	}

	public List<MarketBlackEntity> queryMarketBlackByPackageName(String packageName) {
		try {
			return query(null, "packageName = ?", new String[] { packageName }, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<MarketBlackEntity>();
		}
	}

	public List<MarketBlackEntity> queryMarketBlackList() {
		try {
			return query(null, null, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<MarketBlackEntity>();
		}
	}
}
