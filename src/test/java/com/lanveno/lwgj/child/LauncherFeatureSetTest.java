package com.lanveno.lwgj.child;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** launcher-logic J44: a changed OEM feature set takes the market's widget off the desktop. */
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
}
