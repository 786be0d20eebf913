package com.lanveno.lwgj.child;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Icon helpers of the desktop.
 */
public class Utilities {

    private static int sIconWidth = -1;
    private static int sIconHeight = -1;

    /**
     * Computes the size of a desktop icon from the screen density, once.
     */
    public static void getDesktopIconSize(Context context) {
        if (sIconWidth == -1) {
            int size = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
            sIconWidth = size;
            sIconHeight = size;
        }
    }

    public static int getsDesktopIconWidth() {
        return sIconWidth;
    }

    public static int getsDesktopIconHeight() {
        return sIconHeight;
    }

    /**
     * The icon scaled to the desktop icon size.
     */
    public static Drawable createIconThumbnail(Drawable icon, Context context) {
        getDesktopIconSize(context);
        if (icon == null) {
            return null;
        }
        int width = sIconWidth;
        int height = sIconHeight;
        if (icon.getIntrinsicWidth() == width && icon.getIntrinsicHeight() == height) {
            return icon;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The activity's icon (or its app's) at the desktop size.
     */
    public static Drawable getActivityIcon(PackageManager pm, Context context, ActivityInfo info) {
        Drawable icon = info.loadIcon(pm);
        return createIconThumbnail(icon, context);
    }
}
