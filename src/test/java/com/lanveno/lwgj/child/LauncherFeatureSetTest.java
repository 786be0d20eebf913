package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** launcher-logic J44: a changed OEM feature set takes the market's widget off the desktop; a finished fare sync restarts the service and opens the desk. */
@RunWith(RobolectricTestRunner.class)
public class LauncherFeatureSetTest {

    private static boolean hasRecommendWidget(Context ctx) {
        for (ItemInfo item : LauncherModel.loadDeskItems(ctx)) {
            if (item.itemType == 1006) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void marketSwitchedOffRemovesTheRecommendWidget() {
        Context ctx = RuntimeEnvironment.getApplication();
        OemConstantSharedPreference.setHaveDeskSate(ctx, 1);
        LauncherModel.addWidgetRow(ctx, Widget.makeWidgetRecommend());
        assertTrue(hasRecommendWidget(ctx));

        OemConstantSharedPreference.setApkMarketSate(ctx, 0);
        new FareCompleteReceiver().onReceive(ctx, new Intent("com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver"));
        assertFalse(hasRecommendWidget(ctx));
    }

    @Test
    public void fareSyncDoneRestartsTheServiceAndOpensTheDesk() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ChildConstantSharedPreference.setUserIsLogin(app, true);
        OemConstantSharedPreference.setHaveDeskSate(app, 1);
        new FareCompleteReceiver().onReceive(app, new Intent("com.pelmetia.txtw.launcher.receiver.LauncherBroadcastAction"));
        assertEquals(TxtwService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
