package com.melsarel.launcher.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Themes are packages that carry resources under the launcher's own resource names (each has at
 * least drawable/theme_preview_01). While one is applied, the desktop's drawables and colours are
 * taken from it where it has them.
 */
public class ThemeManager {

    public static final String DEFAULT_THEME = "txtw.Default theme";
    private static final String PREVIEW = "theme_preview_01";

    private static ThemeResourceGetter sGetter = new ThemeResourceGetter();

    public static ThemeResourceGetter getLauncherThemeResourceGetter() {
        return sGetter;
    }

    public static void applyTheme(Context context, String packageName) {
        ThemeSharedPreference.setThemePackageName(context, packageName);
    }

    /**
     * Installed theme packages, in package manager order.
     */
    public static List<Theme> getThemes(Context context) {
        List<Theme> themes = new ArrayList<Theme>();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (info.packageName.equals(context.getPackageName())) {
                continue;
            }
            try {
                Resources res = pm.getResourcesForApplication(info);
                if (res.getIdentifier(PREVIEW, "drawable", info.packageName) != 0) {
                    themes.add(new Theme(String.valueOf(info.loadLabel(pm)), info.packageName));
                }
            } catch (Exception e) {
                // not readable: not a theme
            }
        }
        return themes;
    }

    static Resources getThemeResources(Context context, String packageName) {
        if (packageName == null || DEFAULT_THEME.equals(packageName) || packageName.equals(context.getPackageName())) {
            return null;
        }
        try {
            return context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class ThemeResourceGetter {

        /**
         * The applied theme's drawable of the same name, or the launcher's own.
         */
        public Drawable getDrawable(Context context, int resId) {
            String pkg = ThemeSharedPreference.getThemePackageName(context, DEFAULT_THEME);
            Resources res = getThemeResources(context, pkg);
            if (res != null) {
                int id = res.getIdentifier(context.getResources().getResourceEntryName(resId), "drawable", pkg);
                if (id != 0) {
                    return res.getDrawable(id);
                }
            }
            return context.getResources().getDrawable(resId);
        }

        /**
         * A drawable named "pkg:drawable/name" in the given package, or null.
         */
        public Object getDrawable(Context context, String resourceName, String packageName) {
            Resources res = packageName.equals(context.getPackageName()) ? context.getResources()
                    : getThemeResources(context, packageName);
            if (res == null) {
                return null;
            }
            int id = res.getIdentifier(resourceName, null, null);
            return id == 0 ? null : res.getDrawable(id);
        }

        /**
         * The applied theme's colour of the same name, or the launcher's own.
         */
        public int getColor(Context context, int resId) {
            String pkg = ThemeSharedPreference.getThemePackageName(context, DEFAULT_THEME);
            Resources res = getThemeResources(context, pkg);
            if (res != null) {
                int id = res.getIdentifier(context.getResources().getResourceEntryName(resId), "color", pkg);
                if (id != 0) {
                    return res.getColor(id);
                }
            }
            return context.getResources().getColor(resId);
        }
    }
}
