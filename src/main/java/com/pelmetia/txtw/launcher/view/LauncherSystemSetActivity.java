/*
 * Shows the system preference toggles in one list under a custom title bar, and includes a helper
 * that sets the list's height from its rows. onCreate sets up the window and runs setView,
 * setValue, setAdapter and setListener in that order. setAdapter creates a LauncherSetControl,
 * puts it in the static LauncherSetControl.launcherSetControl field, fills the list from it and
 * then calls setListViewHeight. A row tap inverts the item's cbChecked flag, sets the row's
 * checkbox to match and passes the flag and that checkbox to the control.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter;
import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter.ViewHolder;
import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.child.ChildBaseActivity;

/***
 * 系统偏好设置界面
 *
 */
public class LauncherSystemSetActivity extends ChildBaseActivity {

	private ListView lvSystemPreference;
	
	private TextView tvTitleBarTitle;
	private ImageView imgTitleBarBack;
	private LauncherSystemSetActivity context;
	
	private LauncherSetControl launcherSetControl;
	private LauncherSetAdapter systemPreferenceAdapter;
	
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
		setAdapter();
		setListener();
	}
	
	/** 初始化控件对象*/
	private void setView()
	{
		tvTitleBarTitle = (TextView) findViewById(com.melsarel.library.R.id.txt_title_bar_main_title);
		imgTitleBarBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		
		lvSystemPreference = (ListView) findViewById(R.id.list_set01);
	}
	
	/** 给控件赋值*/
	private void setValue()
	{
		tvTitleBarTitle.setText(getString(R.string.pref_title_system_preferences));
		// setAdapter reads context to build the control, so this assignment has to come first.
		context = LauncherSystemSetActivity.this;
	}
	
	/**设置Adapter*/
	private void setAdapter()
	{
		launcherSetControl = new LauncherSetControl(context);
		LauncherSetControl.launcherSetControl = launcherSetControl;
		systemPreferenceAdapter = new LauncherSetAdapter(launcherSetControl.getSystemPreference(LauncherSystemSetActivity.this), LauncherSystemSetActivity.this);
		lvSystemPreference.setAdapter(systemPreferenceAdapter);
		// This must come after the adapter is set, because the helper reads the list's adapter and
		// would throw on a null one.
		setListViewHeight(lvSystemPreference);
	}
	
	/** 设置相关监听*/
	private void setListener()
	{
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		lvSystemPreference.setOnItemClickListener(new WidgetOnItemClickListener());
	}
	
	
	/** Item点击事件监听*/
	private class WidgetOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// 将列表项转换为对应的列表项对象
			LauncherSetControl.LauncherSetItem obj = (LauncherSetControl.LauncherSetItem) parent.getItemAtPosition(position);
			ViewHolder hold = (ViewHolder) view.getTag();
			
			// 列表项对象的cbChecked属性（Checkbox状态指示器），取反操作
			obj.setCbChecked(!obj.cbChecked);
			// 更改对应cb的状态
			hold.cb.setChecked(obj.isCbChecked());
			
			// context is this same activity; setValue sets it.
			launcherSetControl.onClickEvent(LauncherSystemSetActivity.this.context, obj.flag,hold.cb);
		}
	}
	
	/**标题栏返回事件监听*/
	private class WidgetOnClickListener implements OnClickListener{

		@Override
		public void onClick(View arg0) {
			finish();
		}
		
	}
	
	/**
	 * 自适应ListView的高度
	 * @param listview
	 * @return
	 */
	public static int[] setListViewHeight(ListView listview)
	{
		// The height is estimated from row 0 alone, so every row is assumed to be as tall as the
		// first.
		int[] widthHeight = new int[2];
	    ListAdapter adapter = listview.getAdapter();
	    // With an empty adapter the method returns {0, 0} and leaves the layout params unchanged.
	    if (adapter.getCount() == 0) { return widthHeight; }
	    View listItem = adapter.getView(0, null, listview);
	    // measure(0, 0) passes UNSPECIFIED for both dimensions, so the row reports its natural
	    // size.
	    listItem.measure(0, 0);
	    int totalHeight = listItem.getMeasuredHeight() * adapter.getCount();
	    ViewGroup.LayoutParams params = listview.getLayoutParams();
	    // For example, a 60 px row, 4 items and a 2 px divider give 240 + 2 * 3 = 246 px, and
	    // ScreenUtil.getSizeOfDip(context, 40) is added on top of that.
	    params.height = totalHeight + listview.getDividerHeight() * (adapter.getCount() - 1) + ScreenUtil.getSizeOfDip(listview.getContext(), 40);
	    listview.setLayoutParams(params);
	    // The returned width is whatever the layout params already held, which can be a constant
	    // such as MATCH_PARENT rather than pixels.
	    widthHeight[0] = params.width;
	    widthHeight[1] = params.height;
	    return widthHeight;
	}
}
