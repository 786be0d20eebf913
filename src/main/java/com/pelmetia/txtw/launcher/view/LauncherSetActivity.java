/*
 * Shows the top-level settings menu: one list of entries that open sub-screens, and a second list
 * under a version-info heading, both filled from one local LauncherSetControl. Tapping an entry in
 * either list passes its flag to onItemtClick, which maps the flag to the screen to start. The
 * title bar also works as a hidden trigger: a touch gesture that lasts longer than TIME_INTERVAL
 * opens the password dialog. setValue must run before setListener, because the touch listener uses
 * passwordDialog.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter;
import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.library.activity.DutyDeclareActivity;

/**
 * 设置界面
 *
 */
public class LauncherSetActivity extends ChildBaseActivity {

	private RelativeLayout llyTitleBar;
	private TextView tvTitleBarTitle;
	private ImageView imgTitleBarBack;
	private ListView lvDeskTop;
	private TextView tvVersionInfo;
	private ListView lvVersionInfo;
	
	private LauncherSetAdapter adapter;
	private LauncherSetAdapter versionAdapter;
	
	/**
	 * Created in setValue before setListener registers the touch listener that uses it.
	 */
	private PasswordDialog passwordDialog;
	
	/** 长按标题栏弹出密码框所需的时长（毫秒）*/
	private static final int TIME_INTERVAL = 10000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		//设置布局
		setContentView(R.layout.launcher_set_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.library.R.layout.title_bar_main);
		
		setView();
		setValue();
		setListener();
		// setAdapter registers the click listeners of both lists itself, so setListener only
		// covers the title bar.
		setAdapter();
		
	}
	
	/** 初始化控件对象*/
	private void setView()
	{
		llyTitleBar = (RelativeLayout) findViewById(com.melsarel.child.R.id.rly_title_bar);
		tvTitleBarTitle = (TextView) findViewById(com.melsarel.library.R.id.txt_title_bar_main_title);
		imgTitleBarBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		lvDeskTop = (ListView) findViewById(R.id.list_set01);
		tvVersionInfo = (TextView) findViewById(R.id.txt_set_item_title02);
		lvVersionInfo = (ListView) findViewById(R.id.list_set02);
	}
	
	/** 给控件赋值*/
	private void setValue()
	{
		tvTitleBarTitle.setText(getString(R.string.pref_label_settings));
		tvVersionInfo.setText(getString(R.string.str_version_info));
		//显示字段
		tvVersionInfo.setVisibility(View.VISIBLE);
		lvVersionInfo.setVisibility(View.VISIBLE);
		passwordDialog = new PasswordDialog();
	}
	
	/** 设置相关监听*/
	private void setListener()
	{
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		// Returning true consumes every touch on the title bar, so this listener keeps receiving
		// the rest of the gesture.
		llyTitleBar.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The check runs on every event of the gesture: down, move or up. With a down at
				// 1000 ms, an event at 11500 ms gives 10500 > 10000 and opens the dialog, while an
				// event at exactly 11000 ms does not. Once the gesture is past the threshold, each
				// further event calls createPasswordDialog again.
				if((event.getEventTime() - event.getDownTime()) > TIME_INTERVAL)
				{
					passwordDialog.createPasswordDialog(LauncherSetActivity.this);
				}
				return true;
			}
		});
	}
	
	/***
	 * 设置Adapter
	 */
	private void setAdapter()
	{
		// One local control fills both lists. It is kept neither in a field nor in the static
		// LauncherSetControl field.
		LauncherSetControl launcherSetControl = new LauncherSetControl(LauncherSetActivity.this);
		adapter = new LauncherSetAdapter(launcherSetControl.getLauncherSet(LauncherSetActivity.this), LauncherSetActivity.this);
		lvDeskTop.setAdapter(adapter);
		ListViewUtil.setListViewHeight(lvDeskTop);
		
		lvDeskTop.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Object obj = parent.getItemAtPosition(position);
				// A null item is ignored; otherwise the item's flag selects the target screen in
				// onItemtClick.
				if(null != obj)
				{
					LauncherSetControl.LauncherSetItem launcherSetItem = (LauncherSetControl.LauncherSetItem) obj;
					onItemtClick(launcherSetItem.flag);
				}
			}
		});
		
		//版本信息的适配器
		versionAdapter = new LauncherSetAdapter(launcherSetControl.getLauncherVersionSet(LauncherSetActivity.this), LauncherSetActivity.this);
		lvVersionInfo.setAdapter(versionAdapter);
		ListViewUtil.setListViewHeight(lvVersionInfo);
		// Version entries go through the same onItemtClick as the menu list, so their flags are
		// matched against the same cases.
		lvVersionInfo.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Object obj = parent.getItemAtPosition(position);
				if(null != obj)
				{
					LauncherSetControl.LauncherSetItem launcherSetItem = (LauncherSetControl.LauncherSetItem) obj;
					onItemtClick(launcherSetItem.flag);
				}
			}
			
		});
	}
	
	
	/**
	 * 点击事件监听
	 * @param flag 标识
	 */
	protected void onItemtClick(int flag) {
		// Flags 0 to 4 and 6 each start one screen. Flag 5, or any other value, matches no case,
		// and nothing happens. For example, an item with flag 2 starts
		// LauncherBehaviorPreActivity.
		switch (flag) {
		case 0:// 桌面设置
			StartActivityUtil.startActivity(this, LauncherDeskTopSetActivity.class);
			break;
		case 1:// 抽屉设置
			StartActivityUtil.startActivity(this, LauncherDrawerSetActivity.class);
			break;
		case 2: // 行为偏好设置
			StartActivityUtil.startActivity(this, LauncherBehaviorPreActivity.class);
			break;
		case 3: // 系统偏好设置
			StartActivityUtil.startActivity(this, LauncherSystemSetActivity.class);
			break;
		case 4: // UI设置
			StartActivityUtil.startActivity(this, LauncherUISetActivity.class);
			break;
		case 6: // 各种规范
			StartActivityUtil.startActivity(this, DutyDeclareActivity.class);
			break;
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
