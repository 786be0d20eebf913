package com.pelmetia.txtw_lib.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melsarel.child.ChildFragmentActivity;
import com.pelmetia.txtw.launcher.adapter.ChildSettingAdapter;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl;

import java.util.ArrayList;

/**
 * A settings list screen: a title bar over the list of LauncherSettingControl.SettingsItem that the
 * subclass gives through setData; ChildSettingAdapter handles the clicks.
 */
public abstract class BaseChildSettingActivity extends ChildFragmentActivity {

    protected LauncherSettingControl control;
    protected ChildSettingAdapter mChildSettingAdapter;
    /** The title bar. */
    protected View mViewToolbar;
    protected RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(mRecyclerView);
        initToolbar();
        mViewToolbar = (View) findViewById(com.melsarel.library.R.id.txt_title_bar_main_title).getParent();
        control = new LauncherSettingControl();
        mChildSettingAdapter = new ChildSettingAdapter(this);
        mRecyclerView.setAdapter(mChildSettingAdapter);
        setTitle();
        setAdapter();
        setListener();
    }

    /** Shows the items (replacing those shown before). */
    protected void setData(ArrayList<LauncherSettingControl.SettingsItem> items) {
        mChildSettingAdapter.setData(items);
        mChildSettingAdapter.notifyDataSetChanged();
    }

    /** Fills the list: calls setData. */
    public abstract void setAdapter();

    /** Sets the title bar text: calls setTopTitle. */
    public abstract void setTitle();

    public abstract void setListener();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ringtone picker opened from the list: the picked tone becomes the phone ringtone.
        if (resultCode == RESULT_OK && requestCode == ChildSettingAdapter.REQUEST_CODE_ACTION_RINGTONE_PICKER && data != null) {
            Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
        }
    }
}
