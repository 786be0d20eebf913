package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;

import com.lanveno.lwgj.child.AlmostNexusSettingsHelper;
import com.lanveno.lwgj.child.R;

import java.util.ArrayList;

/**
 * The items of the launcher preference screens. Flags 0-6 open screens (LauncherSetActivity);
 * flags from 10 are check boxes, each stored in one AlmostNexusSettingsHelper preference.
 */
public class LauncherSetControl {

    public static LauncherSetControl launcherSetControl;

    private static final String[] PREFERENCES = {
            AlmostNexusSettingsHelper.HIDE_STATUSBAR,      // 10
            AlmostNexusSettingsHelper.DESKTOP_LOOPING,     // 11
            AlmostNexusSettingsHelper.DESKTOP_LOCK,        // 12
            AlmostNexusSettingsHelper.DRAWER_NEW,          // 13
            AlmostNexusSettingsHelper.DRAWER_LABELS,       // 14
            AlmostNexusSettingsHelper.PREVIEWS,            // 15
            AlmostNexusSettingsHelper.WALLPAPER_SCROLLING, // 16
            AlmostNexusSettingsHelper.MAIN_DOCK,           // 17
            AlmostNexusSettingsHelper.HIDE_DOCKBAR,        // 18
            AlmostNexusSettingsHelper.HIGHLIGHTS,          // 19
            AlmostNexusSettingsHelper.UI_HIDE_LABELS,      // 20
            AlmostNexusSettingsHelper.DESKTOP_INDICATOR};  // 21
    private static final int FIRST_CHECK_FLAG = 10;

    private Activity mActivity;

    public LauncherSetControl(Activity activity) {
        this.mActivity = activity;
    }

    public class LauncherSetItem {
        public String tvTop;
        public String tvBottom;
        public int imgvisiable;
        public int cbvisiable;
        public boolean cbChecked;
        public int flag;

        public boolean isCbChecked() {
            return cbChecked;
        }

        public void setCbChecked(boolean cbChecked) {
            this.cbChecked = cbChecked;
        }
    }

    private LauncherSetItem screenItem(Activity act, int title, int flag) {
        LauncherSetItem item = new LauncherSetItem();
        item.tvTop = act.getString(title);
        item.imgvisiable = View.VISIBLE;
        item.cbvisiable = View.GONE;
        item.flag = flag;
        return item;
    }

    private ArrayList<LauncherSetItem> checkItems(Activity act, int[] titles, int[] flags) {
        ArrayList<LauncherSetItem> items = new ArrayList<LauncherSetItem>();
        for (int i = 0; i < flags.length; i++) {
            LauncherSetItem item = new LauncherSetItem();
            item.tvTop = act.getString(titles[i]);
            item.imgvisiable = View.GONE;
            item.cbvisiable = View.VISIBLE;
            item.flag = flags[i];
            item.cbChecked = AlmostNexusSettingsHelper.getBoolean(act, PREFERENCES[flags[i] - FIRST_CHECK_FLAG]);
            items.add(item);
        }
        return items;
    }

    public ArrayList<LauncherSetItem> getLauncherSet(Activity act) {
        ArrayList<LauncherSetItem> items = new ArrayList<LauncherSetItem>();
        items.add(screenItem(act, R.string.pref_title_screen_preferences, 0));
        items.add(screenItem(act, R.string.pref_title_drawer_settings, 1));
        items.add(screenItem(act, R.string.pref_title_behaviour_preferences, 2));
        items.add(screenItem(act, R.string.pref_title_system_preferences, 3));
        items.add(screenItem(act, R.string.pref_title_ui_settings, 4));
        return items;
    }

    public ArrayList<LauncherSetItem> getLauncherVersionSet(Activity act) {
        ArrayList<LauncherSetItem> items = new ArrayList<LauncherSetItem>();
        LauncherSetItem version = screenItem(act, R.string.str_version_info, 5);
        version.imgvisiable = View.GONE;
        try {
            version.tvBottom = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version.tvBottom = "";
        }
        items.add(version);
        items.add(screenItem(act, R.string.str_duty_declare, 6));
        return items;
    }

    public ArrayList<LauncherSetItem> getDeskTopHideBarSet(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_hide_statusbar}, new int[]{10});
    }

    public ArrayList<LauncherSetItem> getDeskTopLayout(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_desktop_looping}, new int[]{11});
    }

    public ArrayList<LauncherSetItem> getDeskTopCategory(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_desktop_lock}, new int[]{12});
    }

    public ArrayList<LauncherSetItem> getDrawerCategory(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_drawer_new}, new int[]{13});
    }

    public ArrayList<LauncherSetItem> getDrawerVisuals(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_drawer_labels}, new int[]{14});
    }

    public ArrayList<LauncherSetItem> getBehaviorPreference(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_previews}, new int[]{15});
    }

    public ArrayList<LauncherSetItem> getSystemPreference(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_wallpaper_scrolling}, new int[]{16});
    }

    public ArrayList<LauncherSetItem> getMainDockSet(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_main_dock}, new int[]{17});
    }

    public ArrayList<LauncherSetItem> getHideDockBar(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_hide_dockbar}, new int[]{18});
    }

    public ArrayList<LauncherSetItem> getHighLightCategory(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_highlights, R.string.pref_title_hide_labels},
                new int[]{19, 20});
    }

    public ArrayList<LauncherSetItem> getIndicatorCategory(Activity act) {
        return checkItems(act, new int[]{R.string.pref_title_desktop_indicator}, new int[]{21});
    }

    /**
     * Stores the check box's state in the preference of the flag.
     */
    public void onClickEvent(Activity act, int flag, CheckBox cb) {
        int index = flag - FIRST_CHECK_FLAG;
        if (index >= 0 && index < PREFERENCES.length) {
            AlmostNexusSettingsHelper.setBoolean(act, PREFERENCES[index], cb.isChecked());
        }
    }
}
