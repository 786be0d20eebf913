/*
 * Base titled dialog that sizes itself from given or screen-derived pixel dimensions and inflates
 * a layout with a header and an empty fill area. It sets the title and backgrounds from plain
 * resources. Subclasses construct it first and then add their own views to getLinearLayout();
 * setTiltle and dismissViewDialog change or close it afterwards.
 */
package com.pelmetia.txtw.launcher.util.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.message.R;

public class ViewDialgUtil extends Dialog{
	
	private Activity mActivity;
	private View layout = null;
	
	private String title;
	private TextView tvTitle;
	private LinearLayout llyFillView;
	private LinearLayout llyHeader;
	
	private int mWidth;
	private int mHeight;
	
	/**
	 * mWidthAndHeight is width then height in pixels and needs at least two entries. Null means
	 * 90% of the screen width by 70% of its height.
	 */
	public ViewDialgUtil(String mTitle, Activity activity, int[] mWidthAndHeight){
		super(activity, R.style.transparentDialogTheme);
		title = mTitle;
		mActivity = activity;
		if(mWidthAndHeight == null){
			mWidthAndHeight = setDialogWidthHeight(activity, 9, 7);
		}
		mWidth = mWidthAndHeight[0];
		mHeight = mWidthAndHeight[1];
		setView();
		setValue();
	}
	
	/**
	 * 设置界面布局
	 */
	private void setView(){
		layout = mActivity.getLayoutInflater().inflate(com.melsarel.child.R.layout.view_dialog_util, null);
		if(layout != null){
			setContentView(layout, new LinearLayout.LayoutParams(mWidth, mHeight));
		}
		
		llyHeader = (LinearLayout) layout.findViewById(com.melsarel.child.R.id.lly_header);
		tvTitle = (TextView) layout.findViewById(R.id.tv_title);
		llyFillView = (LinearLayout) layout.findViewById(com.melsarel.child.R.id.lly_fill_view);
	}
	
	private void setValue(){
		tvTitle.setText(title);
		// A fixed colour, unlike the theme-derived title colour in the list dialog.
		tvTitle.setTextColor(0xff2f2f2f);
		llyHeader.setBackgroundDrawable(mActivity.getResources().getDrawable(com.melsarel.child.R.drawable.dialog_common_use_bkg));
		llyFillView.setBackgroundDrawable(mActivity.getResources().getDrawable(com.melsarel.child.R.drawable.dialog_common_use_bkg2));
	}
	
	public void setTiltle(String title){
		tvTitle.setText(title);
	}
	
	public void dismissViewDialog(){
		if(isShowing()){
			dismiss();
		}
	}
	
	public LinearLayout getLinearLayout(){
		return llyFillView;
	}
	public LinearLayout getHeaderLinearLayout(){
		return llyHeader;
	}
	
	//获得手机分辨率，设置dialog的宽度
	public static int[] setDialogWidthHeight(Context mContext, int widthScale, int heightScale){
		int[] widthHeigt = new int[2];
		int height = ScreenUtil.getScreenHeight(mContext);
		widthHeigt[0]  = ScreenUtil.getScreenWidth(mContext)/10*widthScale;
		widthHeigt[1] = height/10*heightScale;
		return widthHeigt;
	}
	
	public View getView(){
		return layout;
	}
}
