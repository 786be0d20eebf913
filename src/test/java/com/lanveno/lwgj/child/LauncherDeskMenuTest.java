package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.melsarel.library.entity.ApplicationInfo;
import com.pelmetia.txtw.launcher.adapter.AddWidgetAdapter;
import com.pelmetia.txtw.launcher.receiver.LauncherBroadcastReceiver;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.view.LauncherDeskTopSetActivity;
import com.pelmetia.txtw.launcher.view.LauncherSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * launcher-logic J29-J31, J36: the desktop's bottom menu, transition effects, search widget, first-run rows;
 * launcher-views A25/A11: the drawer's "more" pop-up (sort, function settings) and the launcher preference hub.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDeskMenuTest {

    private static GridView openBottomMenu(Launcher launcher) {
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        return LauncherWidgetsTest.findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void bottomMenuEffectsEntryStoresTheChosenTransition() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        GridView menu = openBottomMenu(launcher);
        assertEquals(8, menu.getAdapter().getCount());
        menu.performItemClick(null, 6, 6);

        ListView effects = LauncherWidgetsTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int last = effects.getAdapter().getCount() - 1;
        effects.performItemClick(null, last, last);
        assertEquals(last, AlmostNexusSettingsHelper.getScreenTransitionStyle(launcher));
        assertEquals(1, LauncherConstantSharedPreference.getIsRandomEffect(launcher));

        openBottomMenu(launcher).performItemClick(null, 6, 6);
        effects = LauncherWidgetsTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        effects.performItemClick(null, 2, 2);
        assertEquals(2, AlmostNexusSettingsHelper.getScreenTransitionStyle(launcher));
        assertEquals(-1, LauncherConstantSharedPreference.getIsRandomEffect(launcher));
    }

    @Test
    public void searchWidgetFiltersInstalledAppsByTitle() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        for (String pkg : new String[]{"com.example.paint", "com.example.notes"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(main, filter);
            new LauncherBroadcastReceiver().onReceive(launcher, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        }
        ShadowLooper.idleMainLooper();
        android.view.View search = LauncherWidgetsTest.addWidget(launcher, AddWidgetAdapter.ITEM_SEARCH);
        ListView results = (ListView) search.findViewById(R.id.lv_search_result);
        String title = ((ApplicationInfo) results.getAdapter().getItem(0)).title;

        ((EditText) search.findViewById(R.id.et_search)).setText(title.substring(1).toUpperCase());
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            assertEquals(true, ((ApplicationInfo) results.getAdapter().getItem(i)).title.toLowerCase().contains(title.substring(1).toLowerCase()));
        }
        assertEquals(true, results.getAdapter().getCount() >= 1);
        ((EditText) search.findViewById(R.id.et_search)).setText("zzzz");
        ShadowLooper.idleMainLooper();
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "w600dp-h1024dp")
    public void firstRunOnATallScreenSetsFourRows() {
        AlmostNexusSettingsHelper.setRowsPortrait(org.robolectric.RuntimeEnvironment.getApplication(), 3);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(4, AlmostNexusSettingsHelper.getRowsPortrait(launcher));
        assertFalse(LauncherConstantSharedPreference.getFirstDeskScreen(launcher));
    }

    @Test
    public void drawerMorePopupStoresTheSortAndOpensTheSettingsHub() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        launcher.findViewById(R.id.btn_all_apps).performClick();
        launcher.findViewById(R.id.btn_drawer_more).performClick();
        // more pop-up row 0: sort, in its own dialog; row 1 there: newest install first
        LauncherWidgetsTest.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        LauncherWidgetsTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        assertEquals(1, LauncherConstantSharedPreference.getDrawerSortWay(launcher));

        launcher.findViewById(R.id.btn_drawer_more).performClick();
        LauncherWidgetsTest.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
        Intent hub = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherSetActivity.class.getName(), hub.getComponent().getClassName());
        LauncherSetActivity set = Robolectric.buildActivity(LauncherSetActivity.class, hub).setup().get();
        ((ListView) set.findViewById(R.id.list_set01)).performItemClick(null, 0, 0);
        assertEquals(LauncherDeskTopSetActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
