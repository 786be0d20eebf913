package com.melsarel.launcher.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Theme helpers.
 */
public class ThemeUtils {

    private static final String WALLPAPER = "wallpaper_adw";

    /**
     * Makes the theme's wallpaper (drawable wallpaper_adw; the launcher's own for the default
     * theme) the device wallpaper.
     */
    public static void changeWallPaper(Context context, String packageName) {
        Resources res = ThemeManager.getThemeResources(context, packageName);
        String pkg = packageName;
        if (res == null) {
            res = context.getResources();
            pkg = context.getPackageName();
        }
        int id = res.getIdentifier(WALLPAPER, "drawable", pkg);
        if (id == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            return;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
