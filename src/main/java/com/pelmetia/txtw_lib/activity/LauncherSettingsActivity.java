/*
 * Shows a settings screen built from four lists (wireless and network, personal, personalize,
 * system), each filled with SettingsItem rows from LauncherSettingControl. A tapped row's numeric
 * flag goes to handleOnItemClickListener, which mostly sets a flag through AppSafeCheckUtil and
 * then opens a system settings screen through CommonUtil. onCreate finds the views, sets adapters,
 * applies values and listeners, then registers a broadcast receiver. Connectivity, Wi-Fi and
 * Bluetooth broadcasts and each onResume refresh the on/off state of the first two wireless rows.
 * Shared preferences and machine type decide how the title bar's back icon and right button
 * appear, and the back key goes through isStartNativeDesk.
 */
package com.pelmetia.txtw_lib.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.LauncherSettingAdapter;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl.SettingsItem;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.pelmetia.txtw.launcher.view.PasswordDialog;
import com.pelmetia.txtw.launcher.view.ProgramManagerActivity;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.control.SystemAlarmControl;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.util.AppSafeCheckUtil;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;

import java.util.ArrayList;

/**
 * 桌面系统设置
 */
public class LauncherSettingsActivity extends ChildBaseActivity {

	// 标题栏
	private RelativeLayout llyTitleBar;
	private ImageView ivTitleBarMainBack;
	private TextView tvBarTitle;
	private TextView tvPersonalizeSettingTitle;
	private Button btnFamilyManage;//家长控制
	/**
	 * Set to true in setValue only for an unbound custom-one machine; WidgetOnClickListener then
	 * offers the exit confirm dialog when the right button is tapped and the device is not bound.
	 */
	private boolean isCustomExit = false;

	// ==========================================桌面设置
	// 无线与网络设置
	private ListView lvWirelessNetwork;
	/**
	 * Kept as a field so updateWirelessAndMobileNetworkStatus can change rows 0 (mobile network)
	 * and 1 (WLAN) in place; the list must hold at least two items or get() throws.
	 */
	private ArrayList<SettingsItem> wirelessNetworkData;	
	// 个人设置
	private ListView lvPersonalSetting;
	
	// 个性化设置
	private ListView lvPersonalizeSetting;
	// 系统设置
	private ListView lvSystemSetting;
	
	/**
	 * Intent extra read in setValue; when the extra is absent, fromManually defaults to true.
	 */
	public static final String KEY_FORM_MANUALLY = "fromManually";
	/** 是否手动进入本页面 */
	private boolean fromManually;

	/**
	 * The receiver is kept so onDestroy unregisters the same instance that registerReceiver()
	 * registered.
	 */
	private NetworkStatusChangeReceiver receiver;	private static final int TIME_INTERVAL = 10000;

	/**
	 * Held in a field so ConfirmNewMasterClear can dismiss the dialog that WidgetOnClickListener
	 * created.
	 */
	private DialogConfirm newMasterClearDialog;
	/**
	 * Created in setValue and used by the title bar long-press listener set up in setListener.
	 */
	private PasswordDialog passwordDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_setting);

		// Views are found first because every later step uses them. setAdapter runs before
		// setValue, so the lists already have adapters when they are passed to
		// ListViewUtil.setListViewHeight.
		setView();
		setAdapter();
		setValue();

		// Runs after setValue, so passwordDialog exists before the title bar touch listener can
		// reach it.
		setListener();

		// Registered last because onReceive reads wirelessNetworkData and the wireless list's
		// adapter, both set in setAdapter.
		registerReceiver();
	}

	
	private void setView() {
		//标题栏
		llyTitleBar = (RelativeLayout) findViewById(com.melsarel.child.R.id.rly_title_bar);
		
		tvPersonalizeSettingTitle = (TextView) findViewById(R.id.tv_personalize_setting_title);

		// 无线与网络设置
		lvWirelessNetwork = (ListView) findViewById(R.id.lv_wireless_network);

		// 个人设置
		lvPersonalSetting = (ListView) findViewById(R.id.lv_personal_setting);

		// 个性化设置
		lvPersonalizeSetting = (ListView) findViewById(R.id.lv_personalize_setting);
		
		// 系统设置
		lvSystemSetting = (ListView) findViewById(R.id.lv_system_settting);
		ivTitleBarMainBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		tvBarTitle = (TextView) findViewById(com.melsarel.library.R.id.txt_title_bar_main_title);
		btnFamilyManage = (Button) findViewById(com.melsarel.library.R.id.btn_title_bar_main_right);
	}

	
	private void setValue() {
		Intent intent = getIntent();
		 // A missing extra counts as a manual entry, so isStartNativeDesk just finishes for
		 // callers that pass nothing.
		 fromManually = intent.getBooleanExtra(KEY_FORM_MANUALLY, true);

		ListViewUtil.setListViewHeight(lvPersonalSetting);
		ListViewUtil.setListViewHeight(lvPersonalizeSetting);
		ListViewUtil.setListViewHeight(lvSystemSetting);
		ListViewUtil.setListViewHeight(lvWirelessNetwork);

		tvBarTitle.setText(getString(R.string.str_lw_system_setting,
				getString(com.melsarel.message.R.string.str_green_type)));
		
		passwordDialog =new PasswordDialog();
		
		isCustomExit = false;
		// The branches are checked in order. An unbound custom-one machine gets an exit button.
		// Other custom machines hide it. A bound custom-one machine shows it only for bind id -1.
		// Every other machine follows the OEM exit and desk preferences.
		if(!ChildConstantSharedPreference.isBind(this) && CustomMachineUtil.isCustomOneMachine(this)) {//单点机
			btnFamilyManage.setText(getString(R.string.str_exit));
			isCustomExit = true;
		} else if(CustomMachineUtil.isCustomMachine(this)
				&& !CustomMachineUtil.isCustomOneMachine(this)) {//商务定制机，隐藏家长控制按钮
			btnFamilyManage.setVisibility(View.GONE);
		} else if(CustomMachineUtil.isCustomOneMachine(this)){
			// Reached only when ChildConstantSharedPreference.isBind is true, yet the button still
			// shows if LibConstantSharedPreference reports bind id -1.
			if(LibConstantSharedPreference.getBindId(this) == -1) {
				btnFamilyManage.setVisibility(View.VISIBLE);
			}else {
				btnFamilyManage.setVisibility(View.GONE);
			}			
		} else {
			if( OemConstantSharedPreference.getHaveExitSate(this) == 1 ) {
				btnFamilyManage.setVisibility(View.VISIBLE);
				btnFamilyManage.setText(R.string.str_exit);
				btnFamilyManage.setTextColor(Color.WHITE);
				btnFamilyManage.setBackgroundResource(com.melsarel.child.R.drawable.title_right_btn_bg);
				// Padding is 5 dip on the left and 10 dip on the right, converted to pixels by
				// ScreenUtil.
				btnFamilyManage.setPadding(ScreenUtil.getSizeOfDip(this, 5), 0, ScreenUtil.getSizeOfDip(this, 10), 0);
			} else {
				btnFamilyManage.setVisibility(View.GONE);
			}

			//oem 可退出的情况下设置是否显示返回键
			if(OemConstantSharedPreference.getHaveExitSate(this) == 0) {
				ivTitleBarMainBack.setVisibility(View.GONE);
			}

			//oem 可点桌面设置是否显示返回、退出按钮
			 if(OemConstantSharedPreference.getHaveDeskSate(this) == 0) {
				btnFamilyManage.setVisibility(View.GONE);
				ivTitleBarMainBack.setVisibility(View.GONE);
			}
		}
		
	}

	
	private void setAdapter() {
		// One control instance supplies the rows for all four lists.
		LauncherSettingControl find = new LauncherSettingControl();

		wirelessNetworkData = find.getWirelessNetworkData(this);
		lvWirelessNetwork.setAdapter(new LauncherSettingAdapter(this,
				wirelessNetworkData));
		
		lvPersonalizeSetting.setAdapter(new LauncherSettingAdapter(this,
				find.getPersonalizeSettingData(this)));

		lvPersonalSetting.setAdapter(new LauncherSettingAdapter(this,
				find.getPersonalSettingData(this)));

		lvSystemSetting.setAdapter(new LauncherSettingAdapter(this, find
				.getSystemSettingData(this)));
	}

	
	private void setListener() {
		ListViewOnItemClickListener lvOnItemClickListener = new ListViewOnItemClickListener();
		lvPersonalSetting.setOnItemClickListener(lvOnItemClickListener);
		lvSystemSetting.setOnItemClickListener(lvOnItemClickListener);
		lvWirelessNetwork.setOnItemClickListener(lvOnItemClickListener);

		WidgetOnClickListener widgetOnClickListener = new WidgetOnClickListener();
		ivTitleBarMainBack.setOnClickListener(widgetOnClickListener);
		btnFamilyManage.setOnClickListener(widgetOnClickListener);
		
		//非版本1或锁定机型时，长按标题栏超过10秒显示输入密码框
		if(LibConstantSharedPreference.getVersion(this) != 1 || CustomMachineUtil.isLwMachine(this)) {
			llyTitleBar.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					//按住时间是否超过10秒
					long time = ev.getEventTime() - ev.getDownTime();
					if( time > 10 * 1000) {
						//当前机子是不锁定机子就显示，是锁定机子看设置是不是能恢复出厂设置
						if(!CustomMachineUtil.isLwMachine(LauncherSettingsActivity.this) 
								|| ChildConstantSharedPreference.getCanToRecovery(LauncherSettingsActivity.this)){
							// On an Lw machine the dialog opens only if the recovery preference
							// allows it; other machines open it unconditionally once 10 seconds
							// pass.
							passwordDialog.createPasswordDialog(LauncherSettingsActivity.this);
						}
					}
					
					// Returning true consumes every touch on the title bar, so the later events of
					// the same gesture keep arriving here.
					return true;
				}
			});
		}
	}

	private class WidgetOnClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			// Views are told apart by identity, since one listener instance serves both the back
			// icon and the right button.
			if (v == ivTitleBarMainBack) {
				finish();
			} else if (v == btnFamilyManage) {
				// The bound test uses LibConstantSharedPreference. A bound device gets a fresh
				// password dialog; an unbound one gets the confirm dialog only when isCustomExit
				// is set, and otherwise the tap does nothing.
				if(LibConstantSharedPreference.isBind(LauncherSettingsActivity.this)) {
					PasswordDialog passwordDialog = new PasswordDialog();
					passwordDialog.createPasswordDialog(LauncherSettingsActivity.this);
				} else if(isCustomExit){
					DialogConfirm.DialogConfirmConfig config = new DialogConfirm.DialogConfirmConfig(getString(R.string.str_exit_software), 
							getString(R.string.str_exit_tip_msg, getString(com.melsarel.message.R.string.str_green_type)), new ConfirmNewMasterClear());
					
					newMasterClearDialog = new DialogConfirm(LauncherSettingsActivity.this, config);
					newMasterClearDialog.show();
				}
			}
		}
	}

	private class ConfirmNewMasterClear implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// The dialog is dismissed before CommonUtil.startNewMasterClear is called with the
			// activity.
			newMasterClearDialog.dismiss();
			CommonUtil.startNewMasterClear(LauncherSettingsActivity.this);
		}
	}

	private class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row comes from the adapter of whichever list was tapped, so one listener serves
			// all three lists it is attached to.
			SettingsItem data = (SettingsItem) parent.getAdapter().getItem(position);
			handleOnItemClickListener(data.flag);
		}

		
	}

	/**
	 * listview的单个item的侦听
	 * @param type
	 */
	private void handleOnItemClickListener(int type) {
		// Every case except 3, 7, 10, 12 and 25 calls gotoSysSettingAlarm before starting its
		// screen; those five stay inside the app or show a dialog. A flag with no case, such as
		// 24, falls to default and does nothing.
		switch (type) {
		case 0: // 移动网络设置
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForNetworkSetting(getApplicationContext());
			break;
		case 1: // WLAN设置
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForWifiSetting(getApplicationContext());
			break;
		case 2: // 蓝牙设置
			gotoSysSettingAlarm(getApplicationContext());
			ChildConstantSharedPreference.setSmsSendAMouth(getApplicationContext(), 3);
			CommonUtil.startActivityForBluetoothSetting(this);
			break;
		case 3:// 数据同步
			ServiceDataSynchHelper.executeServiceDateSynch(this, true);
			break;
		case 4://声音设置
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForSoundSetting(getApplicationContext());
			break;
		case 5://铃声与手机振动
			gotoSysSettingAlarm(getApplicationContext());
			// The activity itself and REQUEST_CODE_ACTION_RINGTONE_PICKER are passed so the
			// picker's result comes back to onActivityResult.
			CommonUtil.startActivityForRingtoneSetting(this, REQUEST_CODE_ACTION_RINGTONE_PICKER);
			break;
		case 6:// 闹钟设置
			gotoSysSettingAlarm(getApplicationContext());
			SystemAlarmControl.startActivityForAlarmClockSetting(getApplicationContext());
			break;
		case 7:///自动调节亮度设置
			LauncherSettingControl launcherSettingControl = new LauncherSettingControl();
			// The control builds the brightness dialog, and it is shown over this page without
			// leaving it.
			Dialog dialog = launcherSettingControl.getAutoAdjustBrightnessSettingDialog(this);
			dialog.show();
			break;
		case 8://语言与键盘设置
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForLanguageAndKeyboardSetting(getApplicationContext());
			break;
		case 9://屏幕保护和密码锁定
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForScreenPwdLock(getApplicationContext());
			break;
		case 10://程序管理设置
			Intent intent = new Intent(this, ProgramManagerActivity.class);
			startActivity(intent);
			break;
		case 11://通话设置
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForCallSetting(getApplicationContext());
			break;
		case 12://关于软件
			CommonUtil.startActivityForAboutSoft(this);
			break;
		case 13: //安全设置
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForSecuritySettings(getApplicationContext());
			break;
		case 14://位置信息访问权限设置
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForLocationSettings(getApplicationContext());
			break;
		case 15://查看使用情况权限设置
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForSecuritySettings(getApplicationContext());
			break;
		case 16://飞行模式设置
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForAriplaneModeSettings(getApplicationContext());
			break;
		case 17: //显示(设置)
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForDisplaySettings(getApplicationContext());
			break;
		case 18: //存储(设置)
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForStorageSettings(getApplicationContext());
			break;
		case 19: //应用(设置)
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForApplicationSettings(getApplicationContext());
			break;
		case 20: // 时间(设置)
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForDateSettings(getApplicationContext());
			break;
		case 21: // 开发者选项(设置)
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForDevelopmentSettings(getApplicationContext());
			break;
		case 22: // 设置辅助(设置)
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForSetAssist(getApplicationContext());
			break;
		case 23: // 关于手机(设置)
			gotoSysSettingAlarm(getApplicationContext());
			CommonUtil.startActivityForAboutPhone(getApplicationContext());
			break;
		case 25: // 禁用应用列表
			Intent disableAppIntent = new Intent(this, DisableAppListActivity.class);
			startActivity(disableAppIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Matched in onActivityResult to recognise the ringtone picker's result.
	 */
	private static final int REQUEST_CODE_ACTION_RINGTONE_PICKER = 1;

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves the default ringtone unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ACTION_RINGTONE_PICKER:
				Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// The picked URI becomes the system default ringtone through RingtoneManager.
				RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
				break;
			}
		}
	}

	/** 标记即将从本页面进入系统设置页面 */
	private void gotoSysSettingAlarm(final Context mContext) {
		// Always passes true and is called just before a system settings screen is launched, so
		// the flag is already set when that screen opens.
		AppSafeCheckUtil.setSysSettingFromFlag(mContext, true);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so mobile data or Wi-Fi changes made in the system screens opened
		// from this page show on return.
		updateWirelessAndMobileNetworkStatus();//更新移动网络和WLAN的状态
		
		// 锁定机型或oem可点桌面时隐藏个性化设置
		if (CustomMachineUtil.isLwMachine(this) || OemConstantSharedPreference.getHaveDeskSate(this) == 1) {
			if(lvPersonalizeSetting != null)
				lvPersonalizeSetting.setVisibility(View.GONE);
			// The personalize title is hidden along with its list, so no empty section heading
			// remains.
			tvPersonalizeSettingTitle.setVisibility(View.GONE);
		}
		
	}
	
	private class NetworkStatusChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Registered without a handler, so onReceive runs on the main thread and can update
			// the adapter directly.
			updateWirelessAndMobileNetworkStatus();
		}
	}
	
	private void updateWirelessAndMobileNetworkStatus() {
		SettingsItem item = wirelessNetworkData.get(0);//移动网络
		// With no SIM reported by PhoneInfoUtil, the mobile row shows off whatever the data
		// setting is.
		if(PhoneInfoUtil.getSimState(this)) {
			item.status = NetWorkUtil.getMobileDataEnabled(this);
		}else {
			item.status = false;
		}
		
		SettingsItem item1 = wirelessNetworkData.get(1);//WLAN设置
		item1.status = NetWorkUtil.getWifiEnabled(this);
		((LauncherSettingAdapter)lvWirelessNetwork.getAdapter()).notifyDataSetChanged();
	}

	private void registerReceiver() {
		receiver = new NetworkStatusChangeReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Bluetooth state changes also trigger a refresh, though only the mobile and WLAN rows are
		// recalculated.
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(receiver, filter);
	}
	
	
	@Override
	protected void onDestroy() {
		// The null check skips unregistering when registerReceiver() never ran.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			//返回键点击后判断oem逻辑跳转
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				isStartNativeDesk();
			}
		return false;
		}

	/**
	 * 桌面系统设置、系统消息页面 判断跳转oem定制的那个页面
	 */
	private void isStartNativeDesk() {
		// The first back press, while the preference is false, opens the system desk and sets the
		// flag. Later presses take the else branch: a manual entry only finishes, and otherwise a
		// logged-in user triggers the launcher hook.
		if(!ChildConstantSharedPreference.getNotLauncherStartSeting(this)) {
			ChildCommonUtil.startNativeDesk(this);//进入系统的桌面
			ChildConstantSharedPreference.setNotLauncherStartSeting(this, true);
		}else {
			if(fromManually) { //手动进来的，直接finish
				finish();
			}else {
				//oem退出
				if (LibConstantSharedPreference.getUserIsLogin(this)) {
					// The static hook may be unset, in which case only the finish below happens.
					if(FareCheckControl.gotoLauncherInterface != null) {
						FareCheckControl.gotoLauncherInterface.gotoLauncherInterface();
					}
				}
			}
		}
		// Reached on every path, so the page is finished however the branches above went.
		finish();//结束当前页面
	}
}
