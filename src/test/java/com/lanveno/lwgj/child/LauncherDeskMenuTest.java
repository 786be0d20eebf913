package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.pelmetia.txtw.launcher.adapter.AddWidgetAdapter;
import com.pelmetia.txtw.launcher.receiver.LauncherBroadcastReceiver;
import com.pelmetia.txtw.launcher.theme.ThemeChooseActivity;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.view.ChooseApplicationForUserFolderActivity;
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
 * The desktop's bottom menu, transition effects, search widget, first-run rows;
 * the drawer's "more" pop-up (sort, function settings) and the launcher preference hub.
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
        assertEquals(9, menu.getAdapter().getCount());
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
    public void bottomMenuThemeEntryOpensTheThemeChooser() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        openBottomMenu(launcher).performItemClick(null, 8, 8);
        assertEquals(ThemeChooseActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boundDeskWithoutParentPhoneRemindsToBindIt() {
        Application app = RuntimeEnvironment.getApplication();
        LibConstantSharedPreference.setBindId(app, 7);
        ChildConstantSharedPreference.setBindParentPhoneNotRemind(app, false);
        Robolectric.buildActivity(Launcher.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_bind_parentphone));

        ChildConstantSharedPreference.setBindPhone(app, "13800000000");
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(Launcher.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private static UserFolderInfo deskFolder(Launcher launcher) {
        for (ItemInfo item : launcher.getDeskItems()) {
            if (item instanceof UserFolderInfo) {
                return (UserFolderInfo) item;
            }
        }
        return null;
    }

    @Test
    public void appsChosenInAnOpenFolderStayInItAfterARebuild() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName("com.example.paint", "com.example.paint.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        LauncherBroadcastReceiver.addApplication(app, main.getPackageName(), false);
        UserFolderInfo folder = new UserFolderInfo();
        folder.title = "Tools";
        folder.container = LauncherModel.CONTAINER_DESKTOP;
        ContentValues values = new ContentValues();
        folder.onAddToDatabase(values);
        LauncherModel.getDb(app).insert(LauncherModel.TABLE, null, values);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        int position = launcher.getDeskItems().indexOf(deskFolder(launcher));
        ((GridView) launcher.findViewById(R.id.desk_grid)).performItemClick(null, position, position);
        launcher.mDragLayer.findViewById(R.id.btn_add).performClick();
        Intent choose = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("Tools", choose.getStringExtra(ChooseApplicationForUserFolderActivity.INTENT_NAME_TITLE));
        ChooseApplicationForUserFolderActivity chooser = Robolectric.buildActivity(ChooseApplicationForUserFolderActivity.class, choose).setup().get();
        GridView apps = (GridView) chooser.findViewById(R.id.gv_app_list);
        apps.getAdapter().getView(0, null, apps).performClick();
        chooser.findViewById(com.melsarel.child.R.id.btn_confirm).performClick();
        shadowOf(launcher).receiveResult(choose, Activity.RESULT_OK, null);
        assertEquals(1, ((GridView) launcher.mDragLayer.findViewById(R.id.folder_grid)).getAdapter().getCount());

        Launcher rebuilt = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(1, deskFolder(rebuilt).getContents().size());
        assertEquals(((ApplicationInfo) apps.getAdapter().getItem(0)).title, deskFolder(rebuilt).getContents().get(0).title);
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
