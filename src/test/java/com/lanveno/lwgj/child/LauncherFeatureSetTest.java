package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.message.activity.MessageActivity;
import com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A changed OEM feature set takes the market's widget off the desktop; a finished fare sync restarts the service and opens the desk. */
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

    private static String tapDeskItem(Launcher launcher, int title) {
        for (int i = 0; i < launcher.getDeskItems().size(); i++) {
            if (launcher.getString(title).equals(launcher.getDeskItems().get(i).title)) {
                ((GridView) launcher.findViewById(R.id.desk_grid)).performItemClick(null, i, i);
                return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void presetEntriesOnTheDeskOpenWhatTheHomeMenuOpens() {
        Context ctx = RuntimeEnvironment.getApplication();
        OemConstantSharedPreference.setHaveDeskSate(ctx, 1);
        OemConstantSharedPreference.setApkMarketSate(ctx, 1);
        OemConstantSharedPreference.setMsgNoticeSate(ctx, 1);
        new FareCompleteReceiver().onReceive(ctx, new Intent("com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver"));

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(MessageActivity.class.getName(), tapDeskItem(launcher, R.string.str_message_center));
        assertEquals(AppMarketMainActivity.class.getName(), tapDeskItem(launcher, com.melsarel.library.R.string.str_app_market_widget));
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
