/*
 * Shows an about screen with the app logo and name, device ID, app version, user name, parent
 * phone number, phone model, build display, Android release, CPU, total memory and storage. It
 * also has a button that starts a version upgrade check. onCreate sets the layout, then setView
 * binds every view, setValue fills them and hides rows according to stored OEM settings, and
 * setListener wires the button. setValue must follow setView because it writes into the bound
 * views. The back key simply finishes the activity.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.control.AboutTelephoneControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.ChildFragmentActivity;
import com.melsarel.child.control.CleanMemoryControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.version.upgrade.VersionUpgradeQuick;

public class AboutTelephoneActivity extends ChildFragmentActivity {

	/**
	 * Row containers paired with the divider views below. setValue hides each pair together so no
	 * stray divider lines remain.
	 */
	private LinearLayout llyMachineEquipment;
	private LinearLayout llyVersionUpdate;
	private LinearLayout llyUserAccount;
	private LinearLayout llyParentTelephoneNumber;
	
	private TextView tvMachineEquipmentDivider;
	private TextView tvVersionUpdateDivider;
	private TextView tvUserAccountDivider;
	private TextView tvParentTelephoneNumberDivider;
	
	private ImageView imgTitle;
	private ImageView appLogo;
	private TextView appName;
	
	/* 机器设备号 */
	private TextView tvMachineEquipment;
	/* 版本号 */
	private TextView tvVersionCode;
	/* 版本更新检查按钮 */
	private Button btnCheckUpdate;
	/* 孩子帐号 */
	private TextView tvUserAccount;
	/* 家长手机号码 */
	private TextView tvParentTelephone;
	/* 手机型号 */
	private TextView tvModel;
	/* 型号版本号 */
	private TextView tvModelVersion;
	/* 系统版本号 */
	private TextView tvSystemVersion;
	/* 手机CPU */
	private TextView tvCpu;
	/* 运行内存 */
	private TextView tvMemory;
	/* 存储空间 */
	private TextView tvStorageSpace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_telephone);
		setView();
		setValue();
		
		setListener();
	}
	
	private void setView() {
		initToolbar();
		setTransparentStatusBar();
		appLogo = (ImageView) findViewById(R.id.app_logo);
		appName = (TextView) findViewById(com.melsarel.child.R.id.app_name);
		imgTitle = (ImageView) findViewById(com.melsarel.child.R.id.img_title);
		
		llyMachineEquipment = (LinearLayout) findViewById(R.id.lly_machine_equipment);
		llyVersionUpdate = (LinearLayout) findViewById(R.id.lly_version_update);
		llyUserAccount = (LinearLayout) findViewById(R.id.lly_user_account);
		llyParentTelephoneNumber = (LinearLayout) findViewById(R.id.lly_parent_telephone_number);
		
		tvMachineEquipmentDivider = (TextView) findViewById(R.id.tv_machine_equipment_divider);
		tvVersionUpdateDivider = (TextView) findViewById(R.id.tv_version_update_divider);
		tvUserAccountDivider = (TextView) findViewById(R.id.tv_user_account_divider);
		tvParentTelephoneNumberDivider = (TextView) findViewById(R.id.tv_parent_telephone_number_divider);
		
		tvMachineEquipment = (TextView) findViewById(R.id.tv_machine_equipment);
		tvVersionCode = (TextView) findViewById(com.melsarel.child.R.id.tv_version_code);
		btnCheckUpdate = (Button) findViewById(R.id.btn_check_update);
		tvUserAccount = (TextView) findViewById(R.id.tv_user_account);
		tvParentTelephone = (TextView) findViewById(R.id.tv_parent_telephone);
		tvModel = (TextView) findViewById(R.id.tv_model);
		tvModelVersion = (TextView) findViewById(R.id.tv_model_version);
		tvSystemVersion = (TextView) findViewById(R.id.tv_system_version);
		tvCpu = (TextView) findViewById(R.id.tv_cpu);
		tvMemory = (TextView) findViewById(R.id.tv_memory);
		tvStorageSpace = (TextView) findViewById(R.id.tv_storage_space);
	}
	
	private void setValue(){
		appLogo.setBackgroundDrawable(getResources().getDrawable(com.melsarel.library.R.drawable.app_logo_child));
		appName.setText(OemConstantSharedPreference.getOemName(this));
		// One control instance supplies the device ID, parent number, CPU name and storage text;
		// the version code comes from a static method on the same class.
		AboutTelephoneControl aboutTelephoneControl = new AboutTelephoneControl();
		tvMachineEquipment.setText(aboutTelephoneControl.getDeviceId(this));
		tvVersionCode.setText(AboutTelephoneControl.getVersionCode(this));
		tvUserAccount.setText(ChildCommonUtil.getShowUserName(this));
		// For OEM type "FJYD", the account line prefers the stored nickname when it is non-empty,
		// and the parent phone row and its divider are hidden. The number is still written into
		// the hidden row below.
		if("FJYD".equals(OemConstantSharedPreference.getOemType(this))){
			String nickName=LibConstantSharedPreference.getNickName(this);
			if(!StringUtil.isEmpty(nickName)){
				tvUserAccount.setText(nickName);
			}
			tvParentTelephoneNumberDivider.setVisibility(View.GONE);
			llyParentTelephoneNumber.setVisibility(View.GONE);
		}
		tvParentTelephone.setText(aboutTelephoneControl.getParentTelephoneNumber(this));
		tvModel.setText(Build.MODEL);
		tvModelVersion.setText(Build.DISPLAY);
		tvSystemVersion.setText(Build.VERSION.RELEASE);
		tvCpu.setText(aboutTelephoneControl.getCpuName());
		// The returned total is shown with a unit suffix, as a count of megabytes.
		tvMemory.setText(CleanMemoryControl.getTotalMemory(this) + "MB");
		tvStorageSpace.setText(aboutTelephoneControl.showTotalMemorySize(this));
		
		setActBtn(null, "", null);
		// Custom machines get the about-software title, and all others get the about-phone title.
		if(CustomMachineUtil.isCustomMachine(this)){
			setTopTitle(R.string.str_about_soft);
		} else {
			setTopTitle(R.string.str_about_phone);
		}
		
		// When the stored desk state is 0 on a non-custom machine, the four account-related rows
		// and their dividers are hidden. This may hide the parent phone row a second time, which
		// has no further effect.
		if(OemConstantSharedPreference.getHaveDeskSate(this) == 0 && !CustomMachineUtil.isCustomMachine(this)){ 
			llyMachineEquipment.setVisibility(View.GONE);
			llyVersionUpdate.setVisibility(View.GONE);
			llyUserAccount.setVisibility(View.GONE);
			llyParentTelephoneNumber.setVisibility(View.GONE);
			
			tvMachineEquipmentDivider.setVisibility(View.GONE);
			tvVersionUpdateDivider.setVisibility(View.GONE);
			tvUserAccountDivider.setVisibility(View.GONE);
			tvParentTelephoneNumberDivider.setVisibility(View.GONE);
		}
		// OEM type "JSDX" swaps the text app name for the title image.
		if("JSDX".equals(OemConstantSharedPreference.getOemType(this))){
			appName.setVisibility(View.GONE);
			imgTitle.setVisibility(View.VISIBLE);
		}
	}
	
	private void setListener(){
		WidgetOnClickListener listener = new WidgetOnClickListener();
		btnCheckUpdate.setOnClickListener(listener);
	}
	
	private class WidgetOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The upgrade check receives this activity and the device ID read from PhoneInfoUtil.
			if(v == btnCheckUpdate){
				VersionUpgradeQuick.versionUpgradeChildFore(AboutTelephoneActivity.this,PhoneInfoUtil.getDeviceID(AboutTelephoneActivity.this));
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes the activity on key down, without waiting for key up, and repeats do the
		// same.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
