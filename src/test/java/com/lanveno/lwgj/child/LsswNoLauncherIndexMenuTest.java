package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.melsarel.library.util.OemConstantSharedPreference;
import com.pelmetia.txtw.launcher.adapter.MenuAdapter;
import com.pelmetia.txtw.launcher.adapter.holder.MenuViewHolder;
import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

/** The index tab's menu by the OEM switches, and the market's recommended count from the server. */
@RunWith(RobolectricTestRunner.class)
public class LsswNoLauncherIndexMenuTest {

    private static MenuAdapter indexMenu(LsswNoLauncherManageActivity act) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) act.findViewById(com.melsarel.child.R.id.list);
        return (MenuAdapter) list.getAdapter();
    }

    @Test
    public void appMarketEntryFollowsTheOemMarketSwitch() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        OemConstantSharedPreference.setLoadOemDetailComplete(ctx, true);
        String market = ctx.getString(com.melsarel.child.R.string.str_app_market_widget);

        OemConstantSharedPreference.setApkMarketSate(ctx, 1);
        LsswNoLauncherManageActivity act = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().get();
        assertEquals(0, indexMenu(act).getPositionByTitle(market));

        OemConstantSharedPreference.setApkMarketSate(ctx, 0);
        act.refreshAllMenu();
        MenuAdapter menu = indexMenu(act);
        assertEquals(-1, menu.getPositionByTitle(market));
        // the browser entry stays
        assertTrue(menu.getPositionByTitle(ctx.getString(R.string.browser)) >= 0);
    }

    @Test
    public void resumeStoresTheMarketsRecommendedCount() throws Exception {
        server.StandInServer.start();
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        OemConstantSharedPreference.setLoadOemDetailComplete(ctx, true);
        OemConstantSharedPreference.setApkMarketSate(ctx, 1);
        Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup();
        for (int i = 0; i < 2400 && LauncherConstantSharedPreference.getMarketCount(ctx) == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // the count of the list type it asks for (tj02), not of all the market's lists
        assertEquals(2, LauncherConstantSharedPreference.getMarketCount(ctx));
    }

    @Test
    public void marketTipGoesOnceTheCountDropsToZero() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        ShowControlEntity entry = new ShowControlEntity();
        entry.setTitle(ctx.getString(com.melsarel.child.R.string.str_app_market_widget));
        MenuAdapter menu = new MenuAdapter(ctx, new ArrayList<ShowControlEntity>(Collections.singletonList(entry)));
        MenuViewHolder row = menu.onCreateViewHolder(new FrameLayout(ctx), 0);
        LauncherConstantSharedPreference.setMarketCount(ctx, 2);
        menu.onBindViewHolder(row, 0);
        LauncherConstantSharedPreference.setMarketCount(ctx, 0);
        menu.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.ivTips.getVisibility());
    }
}
