package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;
import com.pelmetia.txtw.launcher.control.AllApplicationControl;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Opening the launcher scans the launchable apps into the drawer store once. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScanTest {

    @Test
    public void launcherStartStoresNewLaunchableAppsAndMarksTheScanDone() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(game, launcher);
        // a scan left unfinished by an earlier test in this sandbox (its reply was dropped with the looper)
        AllApplicationControl.getInstance().isReading = false;

        Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup();
        for (int i = 0; i < 2400 && LauncherConstantSharedPreference.getAppIsLoading(ctx) != 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(3, LauncherConstantSharedPreference.getAppIsLoading(ctx));
        Set<String> stored = new HashSet<String>();
        for (ApplicationInfo app : new SoftwareManageSysnch(ctx).getApplicationListBySelection(null)) {
            stored.add(app.iconPackage);
        }
        assertTrue(stored.contains("com.example.game"));
        assertFalse(stored.contains(ctx.getPackageName()));
    }
}
