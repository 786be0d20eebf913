/*
 * Opens an account screen whose window puts a custom title bar layout above the child account
 * layout.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;

public class AccountActivity extends ChildBaseActivity {
	
	//时间以这种格式显示
	public static final String FORMAT_STRING = "yyyyMMddHH"; 
	
	private View view;
	private LinearLayout llyParentPhone;
	private LinearLayout llyCopyright;
	private LinearLayout llyCheckUpdate;
	//意见反馈控件
	private TextView tvFeedBackManage;
	//账号管理
	private TextView tvAccountManage;
	//退出登录
	private TextView tvExitOutManage;
	//当前账号
	private TextView tvAccount;
	//联系家长
	private TextView tvParentPhone;
	//设置管理
	private TextView tvSettingManage;
	//版本信息
	private TextView tvVersion;
	//设备号
	private TextView tvDeviceNum;
	//分割线
	private View lineCopyright;
	private View lineParentPhone;
	//系统版本信息
	private TextView tvCopyright;
	//检查更新
	private Button btnCheckUpdate;
	
	private ImageView ivLogo;
	private TextView ivTitle;
	
	private ImageView imgTitle;
	private ImageView imgBtnLeft;
	private ImageView imgBtnRight;
	private TextView tvOemTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// can only be installed with setFeatureInt afterwards. These three calls therefore have to
		// stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//设定标题
		setContentView(R.layout.child_account_main);//设定布局
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.library.R.layout.title_bar_main);
	}
	

}
