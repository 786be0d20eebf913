package com.melsarel.child.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melsarel.child.control.MarketBlackControl;
import com.melsarel.child.dao.MarketBlackDao;
import com.melsarel.child.dao.SchoolSoftWhiteDao;
import com.melsarel.child.entity.MarketBlackEntity;
import com.melsarel.child.entity.SchoolSoftWhiteEntity;
import com.melsarel.library.entity.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppOpenPolicyTest {

	@Test
	public void appOnTheSchoolBlackListIsRefusedAtOpen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildConstantSharedPreference.setSchoolSoftMode(app, 1);
		SchoolSoftWhiteEntity black = new SchoolSoftWhiteEntity();
		black.setKeyword("game");
		black.setType(SchoolSoftWhiteDao.TYPE_BLACK);
		ArrayList<SchoolSoftWhiteEntity> rules = new ArrayList<SchoolSoftWhiteEntity>();
		rules.add(black);
		new SchoolSoftWhiteDao(app).addSoftWhiteList(rules);

		ApplicationInfo info = new ApplicationInfo();
		info.iconPackage = "com.example.fun";
		assertFalse(ChildCommonUtil.isAllowOpenApp(app, info, "Super Game", false));
		assertTrue(ChildCommonUtil.isAllowOpenApp(app, info, "Notes", false));
	}

	@Test
	public void packageOnTheMarketBlackListIsFound() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MarketBlackEntity entity = new MarketBlackEntity();
		entity.setPackageName("com.example.market");
		new MarketBlackDao(app).updateMarketBlackList(Collections.singletonList(entity));
		ChildSystemInfo.marketBlackList = null;

		assertTrue(new MarketBlackControl().queryMarketBlackList("com.example.market", app));
		assertFalse(new MarketBlackControl().queryMarketBlackList("com.example.other", app));
	}
}
