package com.melsarel.child.activity;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host only: Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription,
 * which the SDK 35 android-all jar lacks, so WallpaperManager cannot even be initialised. Tests that reach
 * WallpaperManager use this shadow instead (@Config(shadows = ...)): no wallpaper is set on the test device.
 */
@Implements(WallpaperManager.class)
public class Sdk35WallpaperManagerShadow {

    @Implementation
    protected Drawable getDrawable() {
        return null;
    }
}
