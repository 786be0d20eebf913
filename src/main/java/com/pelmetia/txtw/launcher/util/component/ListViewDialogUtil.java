/*
 * Builds a themed dialog that shows a title over a list filled from a caller-supplied adapter, at
 * a fixed pixel size. The constructor stores its inputs and resolves the size. It then runs
 * setView to inflate and bind the layout, and setValue to attach the adapter and theme drawables;
 * setValue depends on the views that setView finds. The back key and dismissListViewDialog both
 * close the dialog, but only while it is showing.
 */
package com.pelmetia.txtw.launcher.util.component;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.message.R;

public class ListViewDialogUtil extends Dialog{
	
	private Activity mActivity;
	private View layout = null;
	
	private String title;
	private ListAdapter mAdapter;
	private TextView tvTitle;
	private TextView emptyView;
	protected ListView mListView;
	private LinearLayout llyHeader;
	private LinearLayout llyButtom;
	
	private int mWidth;
	private int mHeight;
	
	/**
	 * mWidthAndHeight holds width then height in pixels and needs at least two entries. Null falls
	 * back to 90% of the screen width and 70% of the screen height.
	 */
	public ListViewDialogUtil(String mTitle, ListAdapter adapter, Activity activity, int[] mWidthAndHeight){
		super(activity, R.style.transparentDialogTheme);
		title = mTitle;
		mAdapter = adapter;
		mActivity = activity;
		if(mWidthAndHeight == null){
			mWidthAndHeight = ViewDialgUtil.setDialogWidthHeight(activity, 9, 7);
		}
		mWidth = mWidthAndHeight[0];
		mHeight = mWidthAndHeight[1];
		setCanceledOnTouchOutside(true);
		setView();
		setValue();
	}
	public ListView getListView(){
		return mListView;
	}
	
	/**
	 * 设置界面布局
	 */
	private void setView(){
		layout = mActivity.getLayoutInflater().inflate(com.lanveno.lwgj.child.R.layout.dialog_util, null);
		// The no-title feature must be requested before setContentView adds content, which is why
		// this call sits between the inflate and that call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		 
		// Because the dialog is not cancelable, the framework does not cancel it on back by
		// itself; onKeyDown dismisses it instead.
		setCancelable(false);
		if(layout != null){
			setContentView(layout, new LinearLayout.LayoutParams(mWidth, mHeight));
		}
		
		llyHeader = (LinearLayout) layout.findViewById(com.melsarel.child.R.id.lly_header);
		tvTitle = (TextView) layout.findViewById(R.id.tv_title);
		emptyView = (TextView)layout.findViewById(com.melsarel.child.R.id.tv_empty);
		mListView = (ListView)layout.findViewById(com.lanveno.lwgj.child.R.id.dialog_list);
		llyButtom = (LinearLayout) layout.findViewById(com.melsarel.child.R.id.lly_bottom);
	}
	
	private void setValue(){
		mListView.setEmptyView(emptyView);
		tvTitle.setText(title);
		mListView.setAdapter(mAdapter);
		// Colours and drawables come from the launcher theme's resource getter, so this dialog
		// follows the active theme rather than plain resources.
		tvTitle.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mActivity, com.melsarel.child.R.color.widget_title_text_color));
		llyHeader.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.dialog_common_use_bkg));
		llyButtom.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.dialog_common_use_bkg2));
		mListView.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.dialog_common_used_list_bg));
		mListView.setDivider(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.dialog_common_use_line));
		mListView.setSelector(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.item_selected));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is acted on. Auto-repeat events, whose repeat count is above zero,
		// fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {  
			dismissListViewDialog();
			return true;  
		} else {  
			return super.onKeyDown(keyCode, event);  
		}  
	}
	
	/**
	 * The isShowing guard makes repeated calls harmless once the dialog is closed.
	 */
	public void dismissListViewDialog(){
		if(isShowing()){
			dismiss();
		}
	}
}
