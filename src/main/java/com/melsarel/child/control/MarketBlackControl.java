/*
 * Keeps a blacklist of store package names in a local database, with a static in-memory copy in
 * ChildSystemInfo. getMarketBlackList fetches the list through MarketBlackFactory, and on ret 0
 * clears the static copy and writes the new list through MarketBlackDao. queryTopActivityIsBlack
 * queries the database on every call. queryMarketBlackList reads the static copy and reloads it
 * from the database whenever it is null or empty.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.dao.MarketBlackDao;
import com.melsarel.child.entity.MarketBlackEntity;
import com.melsarel.child.factory.MarketBlackFactory;
import com.melsarel.child.util.ChildSystemInfo;

import java.util.List;
import java.util.Map;

public class MarketBlackControl {

	/**
	 * 获取商店黑名单
	 * @param ctx
	 */
	public void getMarketBlackList(Context ctx){
		Map<String,Object> map = (new MarketBlackFactory()).getMarketBlackList(ctx);
		if(map != null && map.get("ret") != null){
			// ret is turned into a string and parsed, so a non-numeric ret throws
			// NumberFormatException.
			if(Integer.parseInt(map.get("ret")+"") == 0){
				@SuppressWarnings("unchecked")
				List<MarketBlackEntity> list = (List<MarketBlackEntity>)map.get("list");
				// Clearing the cache makes the next queryMarketBlackList reload from the database
				// that is updated on the following line.
				ChildSystemInfo.marketBlackList = null;
				updateMarketBlackList(ctx,list);
			}
		}
		
	}
	
	public void updateMarketBlackList(Context ctx,List<MarketBlackEntity> list){
		try {
			MarketBlackDao dao = new MarketBlackDao(ctx);
			dao.updateMarketBlackList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 校验包名是否为屏蔽应用
	 */
	public boolean queryTopActivityIsBlack(String pkg,Context ctx){
		MarketBlackDao dao = new MarketBlackDao(ctx);
		List<MarketBlackEntity> list = dao.queryMarketBlackByPackageName(pkg);
		// A package counts as blocked as soon as the database returns one or more rows for it.
		if(list != null && list.size()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * 校验商店包名是否为屏蔽包名
	 */
	public boolean queryMarketBlackList(String pkg,Context ctx){
		// 缓存为空时从数据库重新加载屏蔽商店的黑名单列表
		if (ChildSystemInfo.marketBlackList==null || ChildSystemInfo.marketBlackList.size()<1) {
			MarketBlackDao dao = new MarketBlackDao(ctx);
			ChildSystemInfo.marketBlackList = dao.queryMarketBlackList();
		}
		if (ChildSystemInfo.marketBlackList!=null && ChildSystemInfo.marketBlackList.size()>0) {
			for (int i = 0; i < ChildSystemInfo.marketBlackList.size(); i++) {
				// The comparison is exact and case-sensitive, and the first match ends the loop.
				if (ChildSystemInfo.marketBlackList.get(i).getPackageName().equals(pkg)) {
					return true;
				}
			}
		}
		return false;
		
	}

}
