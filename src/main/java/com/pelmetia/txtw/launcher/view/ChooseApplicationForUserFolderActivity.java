/*
 * Shows a grid of installed applications so the user can pick some for a user folder, and returns
 * the picks through a static field rather than the result Intent. onCreate binds the views first.
 * It then loads the application map through LauncherModel and copies the
 * ChildSystemInfo.SysApplicationHashMap values into a list. The list goes to the adapter with the
 * apps already in the folder and a single-choice flag from the Intent. Confirm copies the
 * adapter's selection into choosedApplicationInfos and finishes with RESULT_OK and an empty
 * Intent; cancel finishes without setting a result.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.ChooseApplicationForUserfolderAdapter;
import com.lanveno.lwgj.child.LauncherModel;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>详述: 用户文件框选择应用库</p>
 * 
 */
public class ChooseApplicationForUserFolderActivity extends Activity {

	/**用于区分单个选择与多个选择的Intent参数名*/
	public static final String INTENT_SINGLE_CHOOSE= "singleChoose";
	
	/**用于设置Activity标题的Intent参数名*/
	public static final String INTENT_NAME_TITLE = "title";
	/**用于传递已存在的应用数据的Intent参数名**/
	public static final String INTENT_EXIST_APPLICATION_LIST= "existApplicationList";
	/**用户文件框用户选择的应用列表*/
	public static ArrayList<ApplicationInfo> choosedApplicationInfos =null;
	
	/**
	 * Replaced on each onCreate from the Intent extra; null when the caller passes none.
	 */
	public static ArrayList<ApplicationInfo> existApplicationList = null;
	//应用列表
	private GridView gvAppList;
	private Button btnConfirm;
	private Button btnCancel;
	private TextView tvFolderName;
	private LinearLayout llyUserFolderHeader;
	private RelativeLayout rllFolderContent;
	private ChooseApplicationForUserfolderAdapter userFolderAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_application_user_folder);
		// setView must come first, because setValue and setListener use the bound views.
		setView();
		setValue();
		setListener();
	}
	
	/**初始化View*/
	private void setView(){
		tvFolderName = (TextView) findViewById(R.id.tv_folder_name);
		gvAppList = (GridView) findViewById(R.id.gv_app_list);
		btnConfirm = (Button) findViewById(com.melsarel.child.R.id.btn_confirm);
		btnCancel = (Button) findViewById(com.melsarel.child.R.id.btn_cancel);
		rllFolderContent = (RelativeLayout) findViewById(R.id.rll_folder_content);
		// Divides before multiplying, so 1920 px gives 1920/10*7 = 1344 px, and 1925 px also gives
		// 1344 px.
		rllFolderContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtil.getScreenHeight(this) / 10 * 7));
		llyUserFolderHeader = (LinearLayout) findViewById(R.id.lly_userfolder_header);
		llyUserFolderHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**初始化变量*/
	private void setValue(){
		// A missing flag means multiple choice.
		boolean singleChoose = getIntent().getBooleanExtra(INTENT_SINGLE_CHOOSE, false);
		setTitle(getIntent().getStringExtra(INTENT_NAME_TITLE));
		existApplicationList = (ArrayList<ApplicationInfo>) getIntent().getSerializableExtra(INTENT_EXIST_APPLICATION_LIST);
		tvFolderName.setText(getResources().getString(R.string.choose_application_please));
		new LauncherModel().setSysApplicationLinkMap(this);
		Collection<ApplicationInfo> collection = ChildSystemInfo.SysApplicationHashMap.values();
		// Values are copied into a new list, so entries later added to or removed from the map do
		// not reach the adapter.
		ArrayList<ApplicationInfo>applicationInfos = new ArrayList<ApplicationInfo>(collection);
		userFolderAdapter = new ChooseApplicationForUserfolderAdapter(this, applicationInfos, existApplicationList, singleChoose);
		gvAppList.setAdapter(userFolderAdapter);
		// Backgrounds and text colours come from the current launcher theme, not from fixed
		// resources.
		llyUserFolderHeader.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,com.melsarel.child.R.drawable.dialog_common_use_bkg));
		rllFolderContent.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,com.melsarel.child.R.drawable.dialog_common_use_bkg2));
		btnConfirm.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,com.melsarel.child.R.drawable.btn_left_universal));
		btnCancel.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,com.melsarel.child.R.drawable.btn_right_universal));
		tvFolderName.setTextColor((ThemeManager.getLauncherThemeResourceGetter().getColor(this, com.melsarel.child.R.color.widget_title_text_color)));
		btnConfirm.setTextColor((ThemeManager.getLauncherThemeResourceGetter().getColor(this, com.melsarel.child.R.color.default_common_btn_text_color)));
		btnCancel.setTextColor((ThemeManager.getLauncherThemeResourceGetter().getColor(this, com.melsarel.child.R.color.default_common_btn_text_color)));
	}
	
	/**
	 * 设置组件监听
	 */
	private void setListener() {
		WidgetOnClickListener l = new WidgetOnClickListener();
		btnConfirm.setOnClickListener(l);
		btnCancel.setOnClickListener(l);
	}
	
	/**
	 * Returns the shared static selection, which stays null until setContents has run in some
	 * instance.
	 */
	public ArrayList<ApplicationInfo> getContents() {
		return choosedApplicationInfos;
	}
	public void setContents() {
		choosedApplicationInfos = userFolderAdapter.getContents();
	}
	
	/**
	 * 选择结束，把选择结果返回上一个Activity
	 */
	private void complateChoose() {
		// The selection must be stored before finishing, since the empty Intent carries no data
		// and the caller reads the static field.
		this.setContents();
		Intent intent = new Intent();
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 监听
	 * 
	 */
	private class WidgetOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.melsarel.child.R.id.btn_confirm:
				complateChoose();//已经选择结束
				break;
			case com.melsarel.child.R.id.btn_cancel:
				// Finishing without setResult leaves the result as RESULT_CANCELED and the
				// previous static selection untouched.
				finish();
				break;
			}
		}
		
	}
}
