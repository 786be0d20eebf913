/*
 * Builds an interface-settings screen with a custom title bar and four titled list sections, each
 * filled by a LauncherSetAdapter from one LauncherSetControl item list. onCreate has to call
 * setView, setValue, setAdapter and setListener in that order. Later steps use the views found
 * first, and setValue assigns the context field that setAdapter passes to the control. Tapping a
 * row flips its item's checked flag, mirrors it on the row's checkbox and passes the item's flag
 * to the control. The back icon closes the screen.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter;
import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.child.ChildBaseActivity;

/**
 * 界面设置页面
 */
public class LauncherUISetActivity extends ChildBaseActivity {

    private TextView tvTitleBarTitle;

    private ImageView imgTitleBarBack;

    private ListView lvSet01, lvSet02, lvSet03, lvSet04;

    private TextView tvSet01, tvSet02, tvSet03, tvSet04;

    private LauncherSetAdapter adapter01, adapter02, adapter03, adapter04;

    private LauncherSetControl launcherSetControl;

    /**
     * Assigned in setValue, so it stays null until that step runs; setAdapter and the item
     * listener both depend on it.
     */
    private LauncherUISetActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs requestWindowFeature before setContentView and setFeatureInt after it for
        // the custom title layout to take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.launcher_set_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.library.R.layout.title_bar_main);
        setView();
        setValue();
        setAdapter();
        setListener();
    }

    private void setView() {
        tvTitleBarTitle = (TextView) findViewById(com.melsarel.library.R.id.txt_title_bar_main_title);
        imgTitleBarBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
        lvSet01 = (ListView) findViewById(R.id.list_set01);
        lvSet02 = (ListView) findViewById(R.id.list_set02);
        lvSet03 = (ListView) findViewById(R.id.list_set03);
        lvSet04 = (ListView) findViewById(R.id.list_set04);
        tvSet01 = (TextView) findViewById(R.id.txt_set_item_title01);
        tvSet02 = (TextView) findViewById(R.id.txt_set_item_title02);
        tvSet03 = (TextView) findViewById(R.id.txt_set_item_title03);
        tvSet04 = (TextView) findViewById(R.id.txt_set_item_title04);
    }

    private void setValue() {
        // Sections two to four are shown explicitly, while section one keeps whatever visibility
        // the layout declares.
        lvSet02.setVisibility(View.VISIBLE);
        lvSet03.setVisibility(View.VISIBLE);
        lvSet04.setVisibility(View.VISIBLE);
        tvSet02.setVisibility(View.VISIBLE);
        tvSet03.setVisibility(View.VISIBLE);
        tvSet04.setVisibility(View.VISIBLE);
        tvTitleBarTitle.setText(R.string.pref_title_ui_settings);
        tvSet01.setText(getString(R.string.pref_title_ab_preferencecategory));
        tvSet02.setText(getString(R.string.pref_title_dockbar_preferencecategory));
        tvSet03.setText(getString(R.string.pref_title_highlights_preferencecategory));
        tvSet04.setText(getString(R.string.pref_title_indicators_preferencecategory));
        context = this;
    }

    private void setAdapter() {
        launcherSetControl = new LauncherSetControl(context);
        // Stores this instance in the static field LauncherSetControl.launcherSetControl,
        // replacing any instance held there before.
        LauncherSetControl.launcherSetControl = launcherSetControl;
        adapter01 = new LauncherSetAdapter(launcherSetControl.getMainDockSet(this), this);
        adapter02 = new LauncherSetAdapter(launcherSetControl.getHideDockBar(this), this);
        adapter03 = new LauncherSetAdapter(launcherSetControl.getHighLightCategory(this), this);
        adapter04 = new LauncherSetAdapter(launcherSetControl.getIndicatorCategory(this), this);
        lvSet01.setAdapter(adapter01);
        lvSet02.setAdapter(adapter02);
        lvSet03.setAdapter(adapter03);
        lvSet04.setAdapter(adapter04);
        // Runs after each adapter is attached, so the height is set with the list's rows already
        // in place.
        ListViewUtil.setListViewHeight(lvSet01);
        ListViewUtil.setListViewHeight(lvSet02);
        ListViewUtil.setListViewHeight(lvSet03);
        ListViewUtil.setListViewHeight(lvSet04);
    }

    private void setListener() {
    	imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
        lvSet01.setOnItemClickListener(new WidgetOnItemClickListener());
        lvSet02.setOnItemClickListener(new WidgetOnItemClickListener());
        lvSet03.setOnItemClickListener(new WidgetOnItemClickListener());
        lvSet04.setOnItemClickListener(new WidgetOnItemClickListener());
    }

    /**
     * One class serves all four lists, because the row is found through parent and position rather
     * than through a fixed list.
     */
    private class WidgetOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter item is cast to LauncherSetItem, and the row's tag is expected to be the
            // adapter's ViewHolder.
            LauncherSetControl.LauncherSetItem obj = (LauncherSetControl.LauncherSetItem) parent.getItemAtPosition(position);
            LauncherSetAdapter.ViewHolder hold = (LauncherSetAdapter.ViewHolder) view.getTag();
            // The item's flag is toggled first and the checkbox is then set from it, so the two
            // agree. For example, an unchecked item becomes checked and its box shows checked
            // before onClickEvent runs.
            obj.setCbChecked(!obj.cbChecked);
            hold.cb.setChecked(obj.isCbChecked());
            // onClickEvent receives the item's flag together with the checkbox, which already
            // shows the new state.
            launcherSetControl.onClickEvent(context, obj.flag, hold.cb);
        }

    }
    
    private class WidgetOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	finish();
        }

    }
}
