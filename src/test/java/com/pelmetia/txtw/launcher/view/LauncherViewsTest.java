package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.lwgj.child.NoLauncher;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.pelmetia.txtw.launcher.receiver.LauncherBroadcastReceiver;
import com.pelmetia.txtw_lib.activity.LauncherSettingGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Guide, disabled apps, about phone, feedback, parent phone binding. */
@RunWith(RobolectricTestRunner.class)
public class LauncherViewsTest {

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingGuideButtonStoresTheKeyAndCloses() {
        LauncherSettingGuideActivity act = Robolectric.buildActivity(LauncherSettingGuideActivity.class).setup().get();
        act.findViewById(R.id.btn_launcher_guide).performClick();
        assertTrue(SharedPreferenceUtil.getBoolean(act, LauncherSettingGuideActivity.LAUNCHER_SETTING_GUIDE_KEY, false));
        assertTrue(act.isFinishing());
    }

    @Test
    public void disabledAppIsListedAndItsUninstallConfirmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.example.game";
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        LauncherBroadcastReceiver.addApplication(app, pkg, false);
        java.util.HashMap<String, Object> blocked = new java.util.HashMap<String, Object>();
        blocked.put("reviewStatus", 2);
        new com.melsarel.child.service.data.SoftwareManageSysnch(app).updateApplicationByIconPackage(pkg, blocked);

        DisableAppListActivity act = Robolectric.buildActivity(DisableAppListActivity.class).setup().get();
        final ListView list = (ListView) act.findViewById(R.id.disable_apps_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(pkg, ((ApplicationInfo) list.getAdapter().getItem(0)).iconPackage);
        list.getAdapter().getView(0, null, list).findViewById(R.id.disableapp_uninstall).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.melsarel.message.R.id.btn_dialog_confirm_left).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + pkg, uninstall.getDataString());
    }

    @Test
    public void aboutPhoneShowsTheAccountParentPhoneOemNameAndModel() {
        Application app = RuntimeEnvironment.getApplication();
        ChildConstantSharedPreference.setChildUserName(app, "child01");
        ChildConstantSharedPreference.setBindPhone(app, "13800000001");
        OemConstantSharedPreference.setOemName(app, "Green Guard");
        AboutTelephoneActivity act = Robolectric.buildActivity(AboutTelephoneActivity.class).setup().get();
        assertEquals("child01", ((TextView) act.findViewById(R.id.tv_user_account)).getText().toString());
        assertEquals("13800000001", ((TextView) act.findViewById(R.id.tv_parent_telephone)).getText().toString());
        assertEquals("Green Guard", ((TextView) act.findViewById(com.melsarel.child.R.id.app_name)).getText().toString());
        assertEquals(Build.MODEL, ((TextView) act.findViewById(R.id.tv_model)).getText().toString());
    }

    @Test
    public void feedbackWithoutContentIsRefusedAndSentContentReachesTheServer() throws Exception {
        server.StandInServer.start();
        final FeedBackActivity act = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        act.findViewById(R.id.yesBtn).performClick();
        assertEquals(act.getString(com.melsarel.library.R.string.str_lib_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.StandInServer.received("/api/feedback/add").isEmpty());

        ((TextView) act.findViewById(com.melsarel.child.R.id.content)).setText("The screen is too dark");
        ((TextView) act.findViewById(R.id.contactWay)).setText("13800000000");
        act.findViewById(R.id.yesBtn).performClick();
        waitFor(() -> act.isFinishing());
        List<Map<String, Object>> sent = server.StandInServer.received("/api/feedback/add");
        assertEquals("The screen is too dark", sent.get(0).get("content"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void parentPhoneIsBoundWithTheTextedCode() throws Exception {
        server.StandInServer.start();
        final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ChildConstantSharedPreference.setChildUserName(act, "child02");
        BindParentPhoneChildDeskDialog bind = new BindParentPhoneChildDeskDialog(act);
        bind.showBindParentPhoneDialog(act, "");
        final Dialog dialog = bind.getBindPhoneDialog();
        ((TextView) dialog.findViewById(R.id.et_bind_parentphone)).setText("13800000001");
        ((TextView) dialog.findViewById(R.id.et_bind_password)).setText("654321");
        dialog.findViewById(R.id.btnGetVeriCode).performClick();
        final String sentToast = act.getString(com.melsarel.child.R.string.str_valide_code_send_already);
        waitFor(() -> sentToast.equals(ShadowToast.getTextOfLatestToast()));
        String text = String.valueOf(server.Requests.last("/sms/verifycode/send").get("content"));
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("\\d{6}").matcher(text);
        assertTrue(text, code.find());

        ((TextView) dialog.findViewById(R.id.et_bind_vericode)).setText(code.group());
        dialog.findViewById(R.id.tv_bind_parent_phone_now).performClick();
        waitFor(() -> ChildConstantSharedPreference.getBindPhone(act) != null && ChildConstantSharedPreference.getBindPhone(act).length() > 0);
        assertEquals("13800000001", server.Requests.last("/device/parent/phone/update").get("phone"));
        assertEquals("13800000001", ChildConstantSharedPreference.getBindPhone(act));
        bind.cancleTimer();
    }

    @Test
    public void longPressedScreenFloatsInTheDragWindow() {
        final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] dragged = { -1 };
        DragGridScreenEdit grid = new DragGridScreenEdit(act);
        grid.setAdapter(new BaseDragGridAdapter() {
            public int getCount() { return 2; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                android.widget.FrameLayout cell = new android.widget.FrameLayout(act);
                android.widget.ImageView screen = new android.widget.ImageView(act);
                screen.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xFF2196F3));
                cell.addView(screen);
                return cell;
            }
            public int getTotalScreen() { return 2; }
            public boolean exchange(int from, int to) { return false; }
            public boolean ignoreLongClick(int position) { return false; }
            public void callAfterStopGesture(boolean animationsDone) { }
            public void beginStartDragAndDrop(int position) { dragged[0] = position; }
            public int getNumColumns() { return 2; }
            public int getDragImgWidth() { return 40; }
            public int getDragImgHeight() { return 60; }
            public int getHorizontalSpacing() { return 0; }
        });
        act.setContentView(grid);
        ShadowLooper.idleMainLooper();
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        grid.delegateLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals(0, dragged[0]);
    }

    @Test
    public void deskShowsTheOemNameAndItsMoreMenuOpensTheAccountScreen() {
        OemConstantSharedPreference.setOemName(RuntimeEnvironment.getApplication(), "Green Guard");
        NoLauncher desk = Robolectric.buildActivity(NoLauncher.class).setup().get();
        assertEquals("Green Guard", ((TextView) desk.findViewById(R.id.txt_title_bar_main_title)).getText().toString());
        View more = desk.findViewById(R.id.frame_more_set);
        desk.findViewById(R.id.img_title_bar_main_right).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        desk.findViewById(R.id.tv_account_manage).performClick();
        assertEquals(View.GONE, more.getVisibility());
        Intent next = shadowOf(desk).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        // the account screen (which binds no values of its own) starts from that intent
        Robolectric.buildActivity(AccountActivity.class, next).setup();
    }
}
