/*
 * Builds the desktop settings screen: three toggle lists under a custom title bar, holding
 * hide-bar, layout and category items. Each list has its own LauncherSetAdapter, and all three
 * adapters are filled from one LauncherSetControl. onCreate sets up the window and then runs
 * setView, setValue, setAdapter and setListener in that order. All three lists handle a tap the
 * same way: the item's cbChecked flag is inverted, the row's checkbox is set to match, and the
 * item's flag and that checkbox go to the control's onClickEvent. Unlike the behaviour, drawer and
 * system screens, this screen does not put its control in the static
 * LauncherSetControl.launcherSetControl field.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter;
import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter.ViewHolder;
import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.child.ChildBaseActivity;

/**
 * 桌面设置
 *
 */
public class LauncherDeskTopSetActivity extends ChildBaseActivity {

	private ListView lvDeskTopHideBar;
	private ListView lvDeskTopLayout;
	private ListView lvDeskTopCategory;
	private TextView tvTitleBarTitle;
	private TextView tvSet02;
	private TextView tvSet03;
	private ImageView imgTitleBarBack;
	
	private LauncherSetControl launcherSetControl;
	private LauncherSetAdapter deskTopHideBaradapter;
	private LauncherSetAdapter deskTopLayouadapter;
	private LauncherSetAdapter deskTopCategoryadapter;
	
	private Activity context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		//设置布局
		setContentView(R.layout.launcher_set_main);
		// setFeatureInt installs the title bar layout. It must come after setContentView, just as
		// requestWindowFeature must come before it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.library.R.layout.title_bar_main);
		setView();
		setValue();
		setAdapter();
		setListener();
	}
	
	/** 初始化控件对象*/
	private void setView()
	{
		tvTitleBarTitle = (TextView) findViewById(com.melsarel.library.R.id.txt_title_bar_main_title);
		imgTitleBarBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		
		// This screen fills all three lists list_set01 to list_set03 of launcher_set_main, but it
		// sets text only on the titles for lists 02 and 03.
		lvDeskTopHideBar = (ListView) findViewById(R.id.list_set01);
		lvDeskTopLayout = (ListView) findViewById(R.id.list_set02);
		lvDeskTopCategory = (ListView) findViewById(R.id.list_set03);
		
		tvSet02 = (TextView) findViewById(R.id.txt_set_item_title02);
		tvSet03 = (TextView) findViewById(R.id.txt_set_item_title03);
	}
	
	/** 给控件赋值*/
	private void setValue()
	{
		tvTitleBarTitle.setText(getString(R.string.pref_title_screen_preferences));
		tvSet02.setText(getString(R.string.pref_title_screens_layout_preferencecategory));
		tvSet03.setText(getString(R.string.pref_title_screens_behaviour_preferencecategory));
		//显示字段
		lvDeskTopLayout.setVisibility(View.VISIBLE);
		lvDeskTopCategory.setVisibility(View.VISIBLE);
		tvSet02.setVisibility(View.VISIBLE);
		tvSet03.setVisibility(View.VISIBLE);
		
		// context must be set before setAdapter runs, because setAdapter hands it to the
		// LauncherSetControl constructor.
		context = LauncherDeskTopSetActivity.this;
	}
	
	/**
	 * 设置Adapter
	 */
	private void setAdapter()
	{
		launcherSetControl = new LauncherSetControl(context);
		deskTopHideBaradapter = new LauncherSetAdapter(launcherSetControl.getDeskTopHideBarSet(LauncherDeskTopSetActivity.this), LauncherDeskTopSetActivity.this);
		deskTopLayouadapter = new LauncherSetAdapter(launcherSetControl.getDeskTopLayout(LauncherDeskTopSetActivity.this), LauncherDeskTopSetActivity.this);
		deskTopCategoryadapter = new LauncherSetAdapter(launcherSetControl.getDeskTopCategory(LauncherDeskTopSetActivity.this), LauncherDeskTopSetActivity.this);
		lvDeskTopHideBar.setAdapter(deskTopHideBaradapter);
		lvDeskTopLayout.setAdapter(deskTopLayouadapter);
		lvDeskTopCategory.setAdapter(deskTopCategoryadapter);
		ListViewUtil.setListViewHeight(lvDeskTopHideBar);
		ListViewUtil.setListViewHeight(lvDeskTopLayout);
		ListViewUtil.setListViewHeight(lvDeskTopCategory);
	}
	
	/** 设置相关监听*/
	private void setListener()
	{
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		// Each list gets its own listener instance. They all behave the same, because the listener
		// keeps no state of its own and acts only on the tapped item.
		lvDeskTopHideBar.setOnItemClickListener(new WidgetOnItemClickListener());
		lvDeskTopLayout.setOnItemClickListener(new WidgetOnItemClickListener());
		lvDeskTopCategory.setOnItemClickListener(new WidgetOnItemClickListener());
	}
	
	/** Item点击事件监听*/
	private class WidgetOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// 将列表项转换为对应的列表项对象
			LauncherSetControl.LauncherSetItem obj = (LauncherSetControl.LauncherSetItem) parent.getItemAtPosition(position);
			// This relies on the row view carrying a ViewHolder tag; otherwise the cast throws
			// ClassCastException.
			ViewHolder hold = (ViewHolder) view.getTag();
			
			// 列表项对象的cbChecked属性（Checkbox状态指示器），取反操作
			obj.setCbChecked(!obj.cbChecked);
			// 更改对应cb的状态
			hold.cb.setChecked(obj.isCbChecked());
			
			launcherSetControl.onClickEvent(LauncherDeskTopSetActivity.this, obj.flag,hold.cb);
		}
	}
	
	/**标题栏返回事件监听*/
	private class WidgetOnClickListener implements OnClickListener{

		@Override
		public void onClick(View arg0) {
			finish();
		}
		
	}
	
}
