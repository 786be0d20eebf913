package com.pelmetia.txtw_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.melsarel.child.util.ChildConstantSharedPreference;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The settings lists' rows (the about-software row among them), Wi-Fi toggles and the brightness dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChildSettingScreensTest {

    private static View row(Activity act, List<LauncherSettingControl.SettingsItem> items, int flag) {
        RecyclerView list = findList(act.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).flag == flag) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row with flag " + flag);
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void wifiSwitchTurnsWifiOffAndTellsTheDesk() {
        ChildWirelessNetworkSettingActivity act = Robolectric.buildActivity(ChildWirelessNetworkSettingActivity.class).setup().get();
        WifiManager wifi = (WifiManager) act.getApplicationContext().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        View row = row(act, new LauncherSettingControl().getWirelessNetworkData(act), 1);
        android.widget.CompoundButton toggle = (android.widget.CompoundButton) row.findViewById(com.lanveno.lwgj.child.R.id.btn_switch);
        toggle.setChecked(!toggle.isChecked());
        assertEquals(false, wifi.isWifiEnabled());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
        assertEquals("com.txtws.wifi.changed", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void brightnessDialogNeverGoesBelow30AndCancelRestores() throws Exception {
        ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 200);
        ChildPersonalSettingActivity act = Robolectric.buildActivity(ChildPersonalSettingActivity.class).setup().get();
        row(act, new LauncherSettingControl().getPersonalSettingData(act), 7).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = (SeekBar) dialog.findViewById(com.lanveno.lwgj.child.R.id.seekBar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        assertEquals(30, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));

        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(200, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void settingRowsOpenTheirScreensAndMarkTheSystemVisit() {
        Activity[] screens = {Robolectric.buildActivity(ChildWirelessNetworkSettingActivity.class).setup().get(),
                Robolectric.buildActivity(ChildPersonalSettingActivity.class).setup().get(),
                Robolectric.buildActivity(ChildSystemSettingDataActivity.class).setup().get()};
        LauncherSettingControl control = new LauncherSettingControl();
        List<List<LauncherSettingControl.SettingsItem>> lists = java.util.Arrays.asList(control.getWirelessNetworkData(screens[0]),
                control.getPersonalSettingData(screens[1]), control.getSystemSettingData(screens[2]));
        while (shadowOf(screens[0].getApplication()).getNextStartedActivity() != null) {
        }
        assertEquals(false, ChildConstantSharedPreference.getSysSettingFromLw(screens[0]));
        java.util.Map<Integer, String> opened = new java.util.TreeMap<Integer, String>();
        for (int s = 0; s < screens.length; s++) {
            for (LauncherSettingControl.SettingsItem item : lists.get(s)) {
                row(screens[s], lists.get(s), item.flag).performClick();
                Intent next = shadowOf(screens[s].getApplication()).getNextStartedActivity();
                opened.put(item.flag, next == null ? null : next.getComponent() != null ? next.getComponent().getClassName()
                        : next.getAction().replaceAll(".*\\.", "") + (next.getData() == null ? "" : " " + next.getData()));
            }
        }
        assertEquals("{0=DATA_ROAMING_SETTINGS, 1=WIFI_SETTINGS, 2=BLUETOOTH_SETTINGS, 3=null, 4=SOUND_SETTINGS, 5=RINGTONE_PICKER,"
                + " 6=SET_ALARM, 7=null, 8=LOCALE_SETTINGS, 9=SET_NEW_PASSWORD, 10=com.pelmetia.txtw.launcher.view.ProgramManagerActivity,"
                + " 11=SHOW_CALL_SETTINGS, 12=com.pelmetia.txtw.launcher.view.AboutTelephoneActivity}", opened.toString());
        assertEquals(true, ChildConstantSharedPreference.getSysSettingFromLw(screens[0]));
    }

    @Test
    public void olderNetworkListSwitchesWifiOff() {
        LauncherSettingsActivity act = Robolectric.buildActivity(LauncherSettingsActivity.class).setup().get();
        WifiManager wifi = (WifiManager) act.getApplicationContext().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        android.widget.ListView list = (android.widget.ListView) act.findViewById(com.lanveno.lwgj.child.R.id.lv_wireless_network);
        List<LauncherSettingControl.SettingsItem> items = new LauncherSettingControl().getWirelessNetworkData(act);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).flag == 1) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals(act.getString(com.lanveno.lwgj.child.R.string.str_opened),
                        ((android.widget.Button) row.findViewById(com.lanveno.lwgj.child.R.id.btn_switch)).getText().toString());
                row.findViewById(com.lanveno.lwgj.child.R.id.btn_switch).performClick();
            }
        }
        assertEquals(false, wifi.isWifiEnabled());
    }
}
