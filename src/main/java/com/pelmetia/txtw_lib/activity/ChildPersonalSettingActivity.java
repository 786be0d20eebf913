package com.pelmetia.txtw_lib.activity;

import com.lanveno.lwgj.child.R;

/**
 * 个人设置菜单列表
 */
public class ChildPersonalSettingActivity extends BaseChildSettingActivity {

    @Override
    public void setAdapter() {
        setData(control.getPersonalSettingData(this));
    }

    @Override
    public void setTitle() {
        setTopTitle(R.string.str_personal_setting);
    }

    @Override
    public void setListener() {

    }
}
