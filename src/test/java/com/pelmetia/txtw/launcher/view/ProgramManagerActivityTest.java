package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmetia.txtw.launcher.fragment.InstallationPackageManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The installed apps tab and the packages tab's scan and delete action. */
@RunWith(RobolectricTestRunner.class)
public class ProgramManagerActivityTest {

    @Test
    public void installedAppIsListedAndItsUninstallIsAsked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

        ProgramManagerActivity act = Robolectric.buildActivity(ProgramManagerActivity.class).setup().get();
        RecyclerView list = (RecyclerView) act.findViewById(com.melsarel.child.R.id.listview);
        for (int i = 0; i < 2400 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.lanveno.lwgj.child.R.id.btn_uninstall).performClick();

        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
    }

    @Test
    public void packagesTabListsTheApkOnStorageAndDeletesItOnlyOnceChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(null), "game.apk");
        Files.copy(new File(app.getPackageCodePath()).toPath(), apk.toPath());
        ProgramManagerActivity act = Robolectric.buildActivity(ProgramManagerActivity.class).setup().get();
        ((ViewPager) act.findViewById(com.melsarel.child.R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof InstallationPackageManagerFragment) {
                list = (RecyclerView) f.getView().findViewById(com.melsarel.child.R.id.listview);
            }
        }
        for (int i = 0; i < 2400 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, list.getAdapter().getItemCount());

        act.findViewById(com.melsarel.library.R.id.btn_title_bar_main_right).performClick();
        assertEquals(act.getString(com.melsarel.child.R.string.str_please_selected_installation_package_then_delete),
                ShadowToast.getTextOfLatestToast());
        assertTrue(apk.exists());

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        act.findViewById(com.melsarel.library.R.id.btn_title_bar_main_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.melsarel.library.R.id.btn_positive).performClick();
        assertFalse(apk.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteOnThePackagesTabWorksAfterTheScreenIsRecreated() {
        ProgramManagerActivity act = Robolectric.buildActivity(ProgramManagerActivity.class).setup().recreate().get();
        ((ViewPager) act.findViewById(com.melsarel.child.R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(com.melsarel.library.R.id.btn_title_bar_main_right).performClick();
        assertEquals(act.getString(com.melsarel.child.R.string.str_please_selected_installation_package_then_delete),
                ShadowToast.getTextOfLatestToast());
    }
}
