package com.lanveno.lwgj.child;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.launcher.theme.ThemeSharedPreference;

/**
 * The desktop's preferences.
 */
public class AlmostNexusSettingsHelper {

    private static final String ROWS_PORTRAIT = "desktopRowsPortrait";
    private static final String DESKTOP_ROWS = "desktopRows";
    private static final String CURRENT_THEME_TYPE = "currentThemeType";
    private static final String CURRENT_NATIVE_THEME = "currentNativeTheme";
    private static final String SCREEN_TRANSITION_STYLE = "screenTransitionStyle";
    /** Boolean preferences that the launcher preference screens toggle. */
    public static final String HIDE_STATUSBAR = "hideStatusbar";
    public static final String DESKTOP_LOOPING = "desktopLooping";
    public static final String DESKTOP_LOCK = "desktopLock";
    public static final String DRAWER_NEW = "drawerNew";
    public static final String DRAWER_LABELS = "drawerLabels";
    public static final String PREVIEWS = "previewsEnable";
    public static final String WALLPAPER_SCROLLING = "wallpaperScrolling";
    public static final String MAIN_DOCK = "mainDockStyle";
    public static final String HIDE_DOCKBAR = "dockbar";
    public static final String HIGHLIGHTS = "uiHighlights";
    public static final String UI_HIDE_LABELS = "uiHideLabels";
    public static final String DESKTOP_INDICATOR = "uiDesktopIndicator";

    public static void setRowsPortrait(Context context, int rows) {
        SharedPreferenceUtil.setIntValue(context, ROWS_PORTRAIT, rows);
    }

    public static int getRowsPortrait(Context context) {
        return SharedPreferenceUtil.getInt(context, ROWS_PORTRAIT, 4);
    }

    public static void setDesktopRows(Context context, int rows) {
        SharedPreferenceUtil.setIntValue(context, DESKTOP_ROWS, rows);
    }

    public static void setThemePackageName(Context context, String packageName) {
        ThemeSharedPreference.setThemePackageName(context, packageName);
    }

    public static void setCurrentThemeType(Context context, int type) {
        SharedPreferenceUtil.setIntValue(context, CURRENT_THEME_TYPE, type);
    }

    public static void setCurrentNativeTheme(Context context, int theme) {
        SharedPreferenceUtil.setIntValue(context, CURRENT_NATIVE_THEME, theme);
    }

    public static void setScreenTransitionStyle(Context context, int style) {
        SharedPreferenceUtil.setIntValue(context, SCREEN_TRANSITION_STYLE, style);
    }

    public static int getScreenTransitionStyle(Context context) {
        return SharedPreferenceUtil.getInt(context, SCREEN_TRANSITION_STYLE, 0);
    }

    public static boolean getUIHideLabels(Context context) {
        return getBoolean(context, UI_HIDE_LABELS);
    }

    public static boolean getBoolean(Context context, String key) {
        return SharedPreferenceUtil.getBoolean(context, key, DRAWER_LABELS.equals(key) || DESKTOP_INDICATOR.equals(key)
                || HIGHLIGHTS.equals(key) || MAIN_DOCK.equals(key));
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferenceUtil.setBooleanValue(context, key, value);
    }
}
