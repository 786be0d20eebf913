/*
 * Shows the wireless and network settings list and keeps its first two items, mobile data and
 * Wi-Fi, in step with the device. setAdapter registers a receiver for connectivity, Wi-Fi,
 * Bluetooth and custom broadcasts, then loads the items. Each broadcast, onResume and regaining
 * window focus call updateWirelessAndMobileNetworkStatus, which rewrites each item's status and
 * btnFlag and refreshes the shared adapter. onDestroy unregisters the receiver, and setListener
 * may add a long-hold toolbar touch that opens a password dialog.
 */
package com.pelmetia.txtw_lib.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;

import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.pelmetia.txtw.launcher.view.PasswordDialog;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;

import java.util.ArrayList;

public class ChildWirelessNetworkSettingActivity extends BaseChildSettingActivity {
    private ArrayList<LauncherSettingControl.SettingsItem> wirelessNetworkData;
    private NetworkStatusChangeReceiver receiver;
    /**
     * Added to the receiver's filter, so a data-service change broadcast also triggers a status
     * refresh.
     */
    public static final String HUWWEI_DATASERVICE_CHANGED = "com.android.huawei.DATASERVICE_SETTING_CHANGED";

    private PasswordDialog mPasswordDialog;

    /**
     * 1000 ms × 10 = 10 seconds, the hold time after which a toolbar touch opens the password
     * dialog.
     */
    private static final int TIME_INTERVAL = 1000 * 10;

    @Override
    public void setAdapter() {
        // Registered here and paired with the unregister in onDestroy, which only runs when
        // receiver is non-null.
        registerReceiver();
        wirelessNetworkData = control.getWirelessNetworkData(this);
        setData(wirelessNetworkData);
    }

    @Override
    public void setTitle() {
        setTopTitle(R.string.str_wireless_and_network);
    }

    private void registerReceiver() {
        receiver = new NetworkStatusChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.txtws.wifi.changed");
        filter.addAction("com.txtws.network.changed");
        filter.addAction(HUWWEI_DATASERVICE_CHANGED);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty action matches neither custom action, so only a real status change leads to a
        // redraw.
        updateWirelessAndMobileNetworkStatus("");
    }

    /**
     * Relies on wirelessNetworkData holding mobile data at index 0 and Wi-Fi at index 1; with
     * fewer than two items get throws IndexOutOfBoundsException. isChanged records whether either
     * status changed, so one notifyDataSetChanged at the end covers both.
     */
    private void updateWirelessAndMobileNetworkStatus(String action) {
        boolean isChanged = false;
        boolean status;

        // 移动网络
        LauncherSettingControl.SettingsItem mobileNetwork = wirelessNetworkData.get(0);
        // When getSimState returns false, mobile data counts as off whatever the data setting is.
        if (PhoneInfoUtil.getSimState(this)) {
            status = NetWorkUtil.getMobileDataEnabled(this);
        } else {
            status = false;
        }
        // If the status is unchanged but the custom network broadcast arrived, btnFlag is reset to
        // 0 when data is on or 1 when it is off, and the list is redrawn at once.
        if (mobileNetwork.status != status) {
            isChanged = true;
        } else if (action.equals("com.txtws.network.changed")) {
            if (status) {
                mobileNetwork.btnFlag = 0;
            } else {
                mobileNetwork.btnFlag = 1;
            }
            mChildSettingAdapter.notifyDataSetChanged();
        }
        // Stored after the comparison, so the next call compares against this reading.
        mobileNetwork.status = status;

        // wifi
        LauncherSettingControl.SettingsItem wlanSetting = wirelessNetworkData.get(1);
        status = NetWorkUtil.getWifiEnabled(this);
        if (wlanSetting.status != status) {
            isChanged = true;
        } else if (action.equals("com.txtws.wifi.changed")) {
            // In this branch the old status equals the new one, so btnFlag becomes 0 for Wi-Fi on
            // and 1 for off, matching the mobile branch.
            if (wlanSetting.status) {
                wlanSetting.btnFlag = 0;
            } else {
                wlanSetting.btnFlag = 1;
            }
            mChildSettingAdapter.notifyDataSetChanged();
        }
        wlanSetting.status = status;

        // For example, if Wi-Fi turns off while mobile data stays on, only wlanSetting changes,
        // but the whole list is redrawn once.
        if (isChanged) {
            mChildSettingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Stays null if setAdapter never ran, and then no unregister is attempted.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private class NetworkStatusChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(ChildWirelessNetworkSettingActivity.class.getSimpleName(), intent.getAction().toString());
            updateWirelessAndMobileNetworkStatus(intent.getAction());
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-reads both statuses each time the window regains focus, not only on broadcasts.
        if (hasFocus) {
            updateWirelessAndMobileNetworkStatus("");
        }
    }

    @Override
    public void setListener() {
        // The toolbar trigger is installed unless the version is 1 and the device is not an Lw
        // machine.
        if(LibConstantSharedPreference.getVersion(this) != 1
                || CustomMachineUtil.isLwMachine(this)) {
            mPasswordDialog = new PasswordDialog();
            // a long press on the toolbar opens the password dialog
            mViewToolbar.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Each touch event compares its time with the down time, so the check repeats
                    // during one gesture. Any move or lift more than 10 s after the press can call
                    // createPasswordDialog, and several events past that point can call it again.
                    if (event.getEventTime() - event.getDownTime() > TIME_INTERVAL) {
                        // On an Lw machine the dialog opens only when getCanToRecovery is true; on
                        // other devices it always opens.
                        if(!CustomMachineUtil.isLwMachine(ChildWirelessNetworkSettingActivity.this)
                                || ChildConstantSharedPreference.getCanToRecovery(ChildWirelessNetworkSettingActivity.this)) {
                            mPasswordDialog.createPasswordDialog(ChildWirelessNetworkSettingActivity.this);
                        }
                    }
                    // Returns true for every touch, so the toolbar consumes all touch events.
                    return true;
                }
            });
        }
    }

}
