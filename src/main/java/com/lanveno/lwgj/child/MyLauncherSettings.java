package com.lanveno.lwgj.child;

import android.content.Context;

/**
 * Desktop data resets.
 */
public class MyLauncherSettings {

    /**
     * Lays the desk items out again from the first cell after items were added or removed, and
     * reloads a running desktop.
     */
    public static void restartMdesk(Context context) {
        LauncherModel.compactDeskItems(context);
        if (Launcher.reflashDesk != null) {
            Launcher.reflashDesk.reflashDesk();
        }
    }
}
