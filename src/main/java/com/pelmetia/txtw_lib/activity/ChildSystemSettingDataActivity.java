/*
 * Fills the base settings screen with the system settings list: setAdapter loads the items from
 * the inherited control and passes them to setData, setTitle sets the heading, and setListener
 * adds nothing.
 */
package com.pelmetia.txtw_lib.activity;

import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.lanveno.lwgj.child.R;

import java.util.ArrayList;

/**
 * 系统设置菜单列表
 */
public class ChildSystemSettingDataActivity extends BaseChildSettingActivity {

    private ArrayList<LauncherSettingControl.SettingsItem> mSystemSettingData;
    @Override
    public void setAdapter() {
        mSystemSettingData = control.getSystemSettingData(this);
        setData(mSystemSettingData);
    }

    @Override
    public void setTitle() {
        setTopTitle(R.string.str_system_setting);
    }

    @Override
    public void setListener() {

    }

}
