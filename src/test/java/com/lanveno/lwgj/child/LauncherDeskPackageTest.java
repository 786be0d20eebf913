package com.lanveno.lwgj.child;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;
import com.pelmetia.txtw.launcher.receiver.LauncherBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherDeskPackageTest {

    private static final String PKG = "com.example.paint";

    private static boolean onDesk(Launcher launcher) {
        for (ItemInfo item : launcher.getDeskItems()) {
            if (item instanceof ApplicationInfo && PKG.equals(((ApplicationInfo) item).iconPackage)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void packageAddedPutsTheAppOnTheDesktopAndRemovedTakesItOff() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ChildConstantSharedPreference.setUserIsLogin(launcher, true);
        assertFalse(onDesk(launcher));

        ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(main, filter);

        LauncherBroadcastReceiver receiver = new LauncherBroadcastReceiver();
        receiver.onReceive(launcher, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        ShadowLooper.idleMainLooper();
        assertTrue(onDesk(launcher));

        receiver.onReceive(launcher, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        ShadowLooper.idleMainLooper();
        assertFalse(onDesk(launcher));
    }
}
