package com.melsarel.launcher.theme;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * The package name of the theme in use; "txtw.Default theme" is the built-in one.
 */
public class ThemeSharedPreference {

    private static final String THEME_PACKAGE_NAME = "themePackageName";

    public static String getThemePackageName(Context context, String defaultValue) {
        return SharedPreferenceUtil.getString(context, THEME_PACKAGE_NAME, defaultValue);
    }

    public static void setThemePackageName(Context context, String packageName) {
        SharedPreferenceUtil.setStringValue(context, THEME_PACKAGE_NAME, packageName);
    }
}
