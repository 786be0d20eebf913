package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.GridView;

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

    private static final String PKG = "com.android.mms"; // allowed without an audit

    /** The app's place among the desk items, or -1. */
    private static int deskPosition(Launcher launcher) {
        for (int i = 0; i < launcher.getDeskItems().size(); i++) {
            ItemInfo item = launcher.getDeskItems().get(i);
            if (item instanceof ApplicationInfo && PKG.equals(((ApplicationInfo) item).iconPackage)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void packageAddedPutsTheAppOnTheDesktopWhereATapStartsItAndRemovedTakesItOff() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ChildConstantSharedPreference.setUserIsLogin(launcher, true);
        assertEquals(-1, deskPosition(launcher));

        ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(main, filter);

        LauncherBroadcastReceiver receiver = new LauncherBroadcastReceiver();
        receiver.onReceive(launcher, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        ShadowLooper.idleMainLooper();
        assertTrue(deskPosition(launcher) >= 0);
        // a tap on its shortcut starts it
        int position = deskPosition(launcher);
        ((GridView) launcher.findViewById(R.id.desk_grid)).performItemClick(null, position, position);
        assertEquals(main, shadowOf(launcher).getNextStartedActivity().getComponent());

        receiver.onReceive(launcher, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        ShadowLooper.idleMainLooper();
        assertEquals(-1, deskPosition(launcher));
    }
}
