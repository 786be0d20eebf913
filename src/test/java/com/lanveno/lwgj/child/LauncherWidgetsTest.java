package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.view.PageListView;
import com.pelmetia.txtw.launcher.adapter.AddWidgetAdapter;
import com.pelmetia.txtw.launcher.widgetview.WidgetAppRecommend;
import com.pelmetia.txtw.launcher.widgetview.WidgetClean;
import com.pelmetia.txtw.launcher.widgetview.WidgetQuickSettingDialog;
import com.pelmetia.txtw.launcher.widgetview.WidgetTool;
import com.pelmetia.txtw.launcher.widgetview.WidgetWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The add-widget menu and the desktop widgets it puts on the desk. */
@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetsTest {

    /** MENU on the desktop, then the given row of the add-widget list; returns the widget's view. */
    static View addWidget(Launcher launcher, int actionTag) {
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // the bottom menu's first entry: add a widget
        GridView menu = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(null, 0, 0);
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((AddWidgetAdapter.ListItem) list.getAdapter().getItem(i)).actionTag == actionTag) {
                list.performItemClick(null, i, i);
            }
        }
        ViewGroup widgets = (ViewGroup) launcher.findViewById(R.id.desk_widgets);
        return widgets.getChildAt(widgets.getChildCount() - 1);
    }

    static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addWidgetMenuOffersTheMarketWidgetOnlyWhenTheMarketIsOn() {
        OemConstantSharedPreference.setApkMarketSate(RuntimeEnvironment.getApplication(), 0);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(4, new AddWidgetAdapter(launcher).getCount());
        assertTrue(addWidget(launcher, AddWidgetAdapter.ITEM_QUCICKSWITCH) instanceof WidgetTool);
        OemConstantSharedPreference.setApkMarketSate(launcher, 1);
        assertEquals(5, new AddWidgetAdapter(launcher).getCount());
    }

    @Test
    public void recommendWidgetListsTheMarketsRecommendedApps() throws Exception {
        server.StandInServer.start();
        OemConstantSharedPreference.setApkMarketSate(RuntimeEnvironment.getApplication(), 1);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WidgetAppRecommend widget = (WidgetAppRecommend) addWidget(launcher, AddWidgetAdapter.ITEM_APP_RECOMMEND);
        final PageListView list = (PageListView) widget.findViewById(com.melsarel.child.R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // only the apps of the recommended list (tj03)
        assertEquals(1, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("tj03", server.Requests.last("/appmarket4/apklist/get").get("type_id"));
    }

    @Test
    public void cleanWidgetKillsBackgroundAppsAndReports() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        mem.totalMem = 2000L << 20;
        mem.availMem = 500L << 20;
        shadowOf(am).setMemoryInfo(mem);
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[]{"com.example.game"});
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(game));

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WidgetClean widget = (WidgetClean) addWidget(launcher, AddWidgetAdapter.ITEM_CLEANER);
        widget.performClick();
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals(launcher.getString(R.string.widget_clean_toast_clean_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickSettingsDialogSetsBrightnessNeverBelow30() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WidgetTool tool = (WidgetTool) addWidget(launcher, AddWidgetAdapter.ITEM_QUCICKSWITCH);
        tool.getChildAt(tool.getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WidgetQuickSettingDialog);

        SeekBar bar = (SeekBar) dialog.findViewById(R.id.sb_brightness);
        ((WidgetQuickSettingDialog) dialog).onProgressChanged(bar, 10, true);
        ContentResolver cr = launcher.getContentResolver();
        assertEquals(30, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));

        boolean sync = ContentResolver.getMasterSyncAutomatically();
        GridView grid = (GridView) dialog.findViewById(R.id.gv_key_switch);
        grid.performItemClick(null, WidgetQuickSettingDialog.SYNC_TYPE, WidgetQuickSettingDialog.SYNC_TYPE);
        assertEquals(!sync, ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void choosingACityShowsItsWeatherFromTheServer() throws Exception {
        server.StandInServer.start();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        final WidgetWeather weather = (WidgetWeather) addWidget(launcher, AddWidgetAdapter.ITEM_WEATHER_CLOCK);
        final TextView city = (TextView) weather.getChildAt(1);
        city.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_city_name)).setText("Shang");
        GridView grid = (GridView) dialog.findViewById(R.id.gv_city_list);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());

        final TextView shown = (TextView) weather.getChildAt(2);
        waitFor(() -> shown.getText().length() > 0);
        assertTrue(shown.getText().toString().startsWith("Cloudy 18"));
        assertEquals("101020100", server.Requests.last("/api/weather/get").get("city_code"));
        assertEquals("Shanghai", city.getText().toString());
        assertEquals("Shanghai", weather.getCityName());
        // a city the server has no weather for shows none, not the last city's
        city.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_city_name)).setText("Wuhan");
        ((GridView) dialog.findViewById(R.id.gv_city_list)).performItemClick(null, 0, 0);
        waitFor(() -> shown.getText().length() == 0);
        assertEquals("", shown.getText().toString());
        assertEquals("101200101", server.Requests.last("/api/weather/get").get("city_code"));
        assertEquals("Wuhan", city.getText().toString());
    }
}
