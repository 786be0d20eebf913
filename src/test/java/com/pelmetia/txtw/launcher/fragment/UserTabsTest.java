package com.pelmetia.txtw.launcher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanveno.lwgj.child.LsswNoLauncherManageActivity;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.FareSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.pelmetia.txtw_lib.activity.ChildSystemSettingDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The study tab behind the fee check, and the settings tab's navigation and exit. */
@RunWith(RobolectricTestRunner.class)
public class UserTabsTest {

    private static <T extends Fragment> T tab(LsswNoLauncherManageActivity act, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String nextStarted(Context ctx) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void studyEntryIsRefusedWhileTheFeeIsExpired() {
        Context ctx = RuntimeEnvironment.getApplication();
        OemConstantSharedPreference.setBibleStudySate(ctx, 1);
        OemConstantSharedPreference.setLoadOemDetailComplete(ctx, true);
        FareSharedPreference.setFeeType(ctx, 1);
        FareSharedPreference.setFareExpireDate(ctx, "2001-01-01");
        LsswNoLauncherManageActivity act = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().get();
        UserStudyFragment study = tab(act, UserStudyFragment.class);
        while (nextStarted(ctx) != null) {
        }
        study.onItemClick(null, 0);
        assertNotEquals("com.melsarel.child.activity.WinExamActivity", nextStarted(ctx));

        FareSharedPreference.setFareExpireDate(ctx, "2999-01-01");
        study.onItemClick(null, 0);
        String started = nextStarted(ctx);
        assertEquals(true, started != null && started.endsWith("WinExamActivity"));
    }

    @Test
    public void settingsRowOpensTheSystemSettingsList() {
        LsswNoLauncherManageActivity act = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().get();
        UserSettingFragment setting = tab(act, UserSettingFragment.class);
        RecyclerView list = (RecyclerView) setting.getView().findViewById(com.melsarel.child.R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<LauncherSettingControl.SettingsItem> items = new LauncherSettingControl().getMainSettingData(act);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).flag == 28) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Context ctx = RuntimeEnvironment.getApplication();
        String started;
        do {
            started = nextStarted(ctx);
        } while (started != null && !started.equals(ChildSystemSettingDataActivity.class.getName()));
        assertEquals(ChildSystemSettingDataActivity.class.getName(), started);
    }

    @Test
    public void exitButtonOfAnUnboundDeviceLeavesChildMode() {
        Context ctx = RuntimeEnvironment.getApplication();
        ChildConstantSharedPreference.setUserIsLogin(ctx, true);
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LsswNoLauncherManageActivity act = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().get();
        tab(act, UserSettingFragment.class).getView().findViewById(com.lanveno.lwgj.child.R.id.btn_exit_soft).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(com.melsarel.library.R.id.btn_positive).performClick();
        assertEquals(false, ChildConstantSharedPreference.getUserIsLogin(ctx));
    }

    @Test
    public void nickChangeReachesTheSettingsTabAfterTheScreenIsRecreated() {
        LsswNoLauncherManageActivity act = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        act.sendBroadcast(new Intent("com.lanveno.txtw.child.nick.modify").putExtra("nick", "Lily"));
        ShadowLooper.idleMainLooper();
        TextView nick = (TextView) tab(act, UserSettingFragment.class).getView().findViewById(com.lanveno.lwgj.child.R.id.tv_nick);
        assertEquals("Lily", nick.getText().toString());
    }
}
