package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.melsarel.library.util.OemConstantSharedPreference;
import com.pelmetia.txtw.launcher.adapter.MenuAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
}
