package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;
import com.pelmetia.txtw.launcher.receiver.LauncherBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherRenameAppTest {

    private static final String PKG = "com.example.notes";

    private static int deskIndex(Launcher launcher) {
        for (int i = 0; i < launcher.getDeskItems().size(); i++) {
            ItemInfo item = launcher.getDeskItems().get(i);
            if (item instanceof ApplicationInfo && PKG.equals(((ApplicationInfo) item).iconPackage)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void longPressRenameStoresTheNewTitle() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(main, filter);
        new LauncherBroadcastReceiver().onReceive(launcher, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        Launcher.reflashDesk.reflashDesk();

        GridView grid = (GridView) launcher.findViewById(R.id.desk_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);
        int pos = deskIndex(launcher);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(pos, null, grid), pos, pos);

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(com.melsarel.library.R.id.edit_dialog_edit)).setText("My notes");
        dialog.findViewById(com.melsarel.library.R.id.btn_dialog_edit_left).performClick();
        ShadowLooper.idleMainLooper();

        // read back from the desk database
        Launcher.reflashDesk.reflashDesk();
        assertEquals("My notes", ((ApplicationInfo) launcher.getDeskItems().get(deskIndex(launcher))).title);
    }
}
