package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;

import com.melsarel.library.entity.ApplicationInfo;
import com.pelmetia.txtw.launcher.receiver.LauncherBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Choosing apps for a user folder, single and multiple choice. */
@RunWith(RobolectricTestRunner.class)
public class ChooseApplicationForUserFolderActivityTest {

    private static ChooseApplicationForUserFolderActivity open(boolean single) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChooseApplicationForUserFolderActivity.class)
                .putExtra(ChooseApplicationForUserFolderActivity.INTENT_SINGLE_CHOOSE, single);
        return Robolectric.buildActivity(ChooseApplicationForUserFolderActivity.class, intent).setup().get();
    }

    private static void tap(ChooseApplicationForUserFolderActivity act, int position) {
        GridView grid = (GridView) act.findViewById(com.lanveno.lwgj.child.R.id.gv_app_list);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void confirmedChoiceIsHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        for (String pkg : new String[]{"com.example.paint", "com.example.notes"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
            LauncherBroadcastReceiver.addApplication(app, pkg, false);
        }

        ChooseApplicationForUserFolderActivity multi = open(false);
        tap(multi, 0);
        tap(multi, 1);
        multi.findViewById(com.melsarel.child.R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());
        assertEquals(2, ChooseApplicationForUserFolderActivity.choosedApplicationInfos.size());

        ChooseApplicationForUserFolderActivity single = open(true);
        tap(single, 0);
        tap(single, 1);
        single.findViewById(com.melsarel.child.R.id.btn_confirm).performClick();
        assertEquals(1, ChooseApplicationForUserFolderActivity.choosedApplicationInfos.size());
        GridView grid = (GridView) single.findViewById(com.lanveno.lwgj.child.R.id.gv_app_list);
        assertEquals(((ApplicationInfo) grid.getAdapter().getItem(1)).title,
                ChooseApplicationForUserFolderActivity.choosedApplicationInfos.get(0).title);

        // single choice with an app already chosen: another app replaces it
        ArrayList<ApplicationInfo> preset = new ArrayList<ApplicationInfo>();
        preset.add((ApplicationInfo) grid.getAdapter().getItem(0));
        Intent again = new Intent(app, ChooseApplicationForUserFolderActivity.class)
                .putExtra(ChooseApplicationForUserFolderActivity.INTENT_SINGLE_CHOOSE, true)
                .putExtra(ChooseApplicationForUserFolderActivity.INTENT_EXIST_APPLICATION_LIST, preset);
        ChooseApplicationForUserFolderActivity replaced = Robolectric.buildActivity(ChooseApplicationForUserFolderActivity.class, again).setup().get();
        GridView shown = (GridView) replaced.findViewById(com.lanveno.lwgj.child.R.id.gv_app_list);
        assertEquals(View.VISIBLE, shown.getChildAt(0).findViewById(com.lanveno.lwgj.child.R.id.iv_app_choosed).getVisibility());
        tap(replaced, 1);
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(com.lanveno.lwgj.child.R.id.iv_app_choosed).getVisibility());
        replaced.findViewById(com.melsarel.child.R.id.btn_confirm).performClick();
        assertEquals(1, ChooseApplicationForUserFolderActivity.choosedApplicationInfos.size());
        assertEquals(((ApplicationInfo) grid.getAdapter().getItem(1)).title,
                ChooseApplicationForUserFolderActivity.choosedApplicationInfos.get(0).title);
    }
}
