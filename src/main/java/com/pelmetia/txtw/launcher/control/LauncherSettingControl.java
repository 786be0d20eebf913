/*
 * Builds the row lists for a launcher's settings screens and runs a screen-brightness dialog. Each
 * get...Data method builds a new ArrayList of SettingsItem rows and tags each row with one of the
 * int constants as flag, so a caller can tell which row was picked. Which rows appear depends on
 * the device model, whether the device is a custom machine, the SDK level, and hardware such as a
 * SIM or Bluetooth. getMainSettingData returns top-level rows whose flags name the wireless,
 * personal, system and feedback groups. The brightness dialog is built once and cached in a field;
 * the saved brightness fields are shared between its callbacks and every later call that reopens
 * it.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.view.dialog.MaterialDialog;

import java.util.ArrayList;

/**
 * The list builders read no fields, so they can be called in any order; only the dialog method
 * uses the instance fields.
 */
public class LauncherSettingControl {
	
	/**
	 * Row identifiers stored in SettingsItem.flag run from 0 to 29 and are all distinct, so a new
	 * row needs a new, unused number.
	 */
	public static final int MOBILE_NETWORK_SETTING = 0;
	public static final int WLAN_SETTING = 1;
	public static final int BLUETOOTH_SETTING = 2;
	public static final int DATA_SYNC = 3;
	public static final int SOUND_SETTING = 4;
	public static final int RINGTONE_SETTING = 5;
	public static final int ALARM_CLOCK_SETTING = 6;
	public static final int AUTO_ADJUST_BRIGHTNESS = 7;
	public static final int LANGUAGE_KEYBOARD = 8;
	public static final int SCREEN_PASSWORD_LOCK = 9;
	public static final int PROGRAM_MANAGE = 10;
	public static final int CALL_SETTING = 11;
	public static final int ABOUT_PHONE = 12;
	public static final int POS_AND_SAFE = 13;
	public static final int POSTION = 14;
	public static final int SAFE = 15;
	public static final int WRIELESS = 16;
	public static final int DIAPLAY = 17;
	public static final int STORAGE = 18;
	public static final int APPLICATION = 19;
	public static final int DATETIME = 20;
	public static final int DEVELOPER = 21;
	public static final int ADDITIONAL = 22;
	public static final int ABOUT_PHONE_CUSTOM = 23;
	public static final int CLEAN_MEMORY = 24;
	public static final int LimitApplication = 25;
	public static final int MAIN_WRIELESS = 26;
	public static final int MAIN_PERSIONAL = 27;
	public static final int MAIN_SYSTEM = 28;
	public static final int MAIN_FEEDBACK = 29;

	/**
	 * 自动亮屏设置
	 */
	private MaterialDialog mAutoAdjustBrightnessSettingDialog;
	/**
	 * Brightness mode and level are read each time the dialog is opened; the negative and
	 * pre-close callbacks write them back to undo changes made while it was open.
	 */
	private boolean mOldIsAutoBrightness;
	private int mOldBrightness;
	
	/**
	 * One row of a settings list: icon and title come from resources, and flag is one of the row
	 * constants. status holds an on/off state for rows that report one and stays false where a
	 * builder leaves it unset. Because it is a non-static inner class, it can only be created
	 * through an instance of the outer class.
	 */
	public class SettingsItem {
		public Drawable icon;
		public String title;
		public boolean status;
		public int flag;
		public int btnFlag;
	}
	
	/**
	 * Returns three rows in a fixed order: mobile network, WLAN, then data sync. Only the first
	 * two get a live status; the data sync row keeps status false.
	 */
	public ArrayList<SettingsItem> getWirelessNetworkData(Context ctx){
		ArrayList<SettingsItem> list = new ArrayList<SettingsItem>();
		
		SettingsItem settingsItem1 = new SettingsItem();
		settingsItem1.icon = ctx.getResources().getDrawable(R.drawable.mobile_network);
		settingsItem1.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_mobile_network_setting);
		settingsItem1.flag = MOBILE_NETWORK_SETTING;
		// Mobile data state is only queried when the SIM check passes; without a SIM the row shows
		// as off.
		if(PhoneInfoUtil.getSimState(ctx)){
			settingsItem1.status = NetWorkUtil.getMobileDataEnabled(ctx);
		} else {
			settingsItem1.status = false;
		}
		
		list.add(settingsItem1);
		
		SettingsItem settingsItem2 = new SettingsItem();
		settingsItem2.icon = ctx.getResources().getDrawable(R.drawable.wlan_setting);
		settingsItem2.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_wlan_setting);
		settingsItem2.flag = WLAN_SETTING;
		settingsItem2.status = NetWorkUtil.getWifiEnabled(ctx);
		list.add(settingsItem2);
		
		// 数据同步
		SettingsItem settingsItem3 = new SettingsItem();
		settingsItem3.icon = ctx.getResources().getDrawable(R.drawable.data_sync);
		settingsItem3.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_data_sync);
		settingsItem3.flag = DATA_SYNC;
		list.add(settingsItem3);
		
		return list;
	}
	
	/**
	 * 一键清理
	 */
	public ArrayList<SettingsItem> getPersonalizeSettingData(Context context){
		// Returns a single clean-memory row whose status is the stored one-key cleanup preference,
		// read again on each call.
		ArrayList<SettingsItem> list = new ArrayList<SettingsItem>();
		SettingsItem settingsItem1 = new SettingsItem();
		settingsItem1.icon = context.getResources().getDrawable(R.drawable.clean_memory);
		settingsItem1.title = context.getString(com.lanveno.lwgj.child.R.string.str_clean_memory_window);
		settingsItem1.flag = CLEAN_MEMORY;
		settingsItem1.status = ChildConstantSharedPreference.getOneKeyCleanUp(context);
		list.add(settingsItem1);
		return list;
	}
	
	/**
	 * Always adds the sound, ringtone and alarm rows, then adds others depending on device checks.
	 * The brightness, location/security, language and screen lock rows each depend on a model or
	 * machine check, and the list order follows the order of the add calls.
	 */
	public ArrayList<SettingsItem> getPersonalSettingData(Context ctx){
		boolean isCustomMachine = CustomMachineUtil.isCustomMachine(ctx);
		boolean isMore4_0 = false;
		// Build.VERSION.SDK holds the API level as text, so it is parsed before being compared
		// with 15.
		String sdkNum = Build.VERSION.SDK;
		int sdkInt = Integer.valueOf(sdkNum);
		
		if(sdkInt >= 15){
			isMore4_0 = true;
		}
		
		ArrayList<SettingsItem> list = new ArrayList<SettingsItem>();
		
		SettingsItem settingsItem1 = new SettingsItem();
		settingsItem1.icon = ctx.getResources().getDrawable(R.drawable.sound);
		settingsItem1.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_sound_setting);
		settingsItem1.flag = SOUND_SETTING;
		list.add(settingsItem1);
		
		SettingsItem settingsItem2 = new SettingsItem();
		settingsItem2.icon = ctx.getResources().getDrawable(R.drawable.ringtone);
		settingsItem2.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_ringtone_setting);
		settingsItem2.flag = RINGTONE_SETTING;
		list.add(settingsItem2);
		
		SettingsItem settingsItem3 = new SettingsItem();
		settingsItem3.icon = ctx.getResources().getDrawable(R.drawable.alarm_clock);
		settingsItem3.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_alarm_clock_setting);
		settingsItem3.flag = ALARM_CLOCK_SETTING;
		list.add(settingsItem3);
		
		// The brightness row is left out on one specific model.
		if(!Models.isModel("EBEN T7")) {
			SettingsItem settingsItem4 = new SettingsItem();
			settingsItem4.icon = ctx.getResources().getDrawable(R.drawable.auto_adjust_brightness);
			settingsItem4.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_auto_adjust_brightness);
			settingsItem4.flag = AUTO_ADJUST_BRIGHTNESS;
			list.add(settingsItem4);
		}

        // The three location and security rows are always built, but they are only added below for
        // custom machines.
        SettingsItem settingsItem40 = new SettingsItem();
        settingsItem40.icon = ctx.getResources().getDrawable(R.drawable.posandsafe);
        settingsItem40.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_pos_safe_setting);
        settingsItem40.flag = POS_AND_SAFE;


        SettingsItem settingpos = new SettingsItem();
        settingpos.icon = ctx.getResources().getDrawable(R.drawable.ic_menu_location);
        settingpos.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_pos_setting);
        settingpos.flag = POSTION;

        SettingsItem settingsafe = new SettingsItem();
        settingsafe.icon = ctx.getResources().getDrawable(R.drawable.ic_lock_lock);
        settingsafe.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_safe_setting);
        settingsafe.flag = SAFE;
		
		// Custom machines get either one combined location-and-security row or two separate rows.
		// When getSDK15 returns false, the combined row is added; otherwise location is added,
		// then security. Other machines get neither.
		if(isCustomMachine) {
	        if(!PhoneInfoUtil.getSDK15()){
	        	list.add(settingsItem40);
	        } else {
	        	list.add(settingpos);
	        	list.add(settingsafe);
	        }
		}


		// Always built, but added on every model except one.
		SettingsItem settingsItem5 = new SettingsItem();
		settingsItem5.icon = ctx.getResources().getDrawable(R.drawable.language_keybroad);
		settingsItem5.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_language_keyboard);
		settingsItem5.flag = LANGUAGE_KEYBOARD;
		if(!Models.isModel("HS-I630T")) {
			list.add(settingsItem5);
		}


		// The screen lock row is skipped on one specific model.
		if(!Models.isModel("ZTE N5")) {
			SettingsItem settingsItem6 = new SettingsItem();
			settingsItem6.icon = ctx.getResources().getDrawable(R.drawable.screen_password_lock);
			settingsItem6.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_screen_password_lock);
			settingsItem6.flag = SCREEN_PASSWORD_LOCK;
			list.add(settingsItem6);
		}


		return list;
	}
	
	/**
	 * The row set grows with the device checks. For example, a non-custom machine gets at most
	 * program manage, call setting, Bluetooth and the about row, with the about row titled as
	 * about phone. A custom machine can also get wireless, display, storage, application,
	 * additional and the custom about row, subject to the model checks.
	 */
	public ArrayList<SettingsItem> getSystemSettingData(Context ctx){
		boolean isCustomMachine = CustomMachineUtil.isCustomMachine(ctx);
		boolean isMore4_0 = false;
		String sdkNum = Build.VERSION.SDK;
		int sdkInt = Integer.valueOf(sdkNum);
		
		if(sdkInt >= 15){
			isMore4_0 = true;
		}
		
		ArrayList<SettingsItem> list = new ArrayList<SettingsItem>();


		// Models.isProgramManageNotShow decides per device whether the program manage row is
		// shown.
		if(!Models.isProgramManageNotShow()){
			SettingsItem settingsItem1 = new SettingsItem();
			settingsItem1.icon = ctx.getResources().getDrawable(R.drawable.program_manage);
			settingsItem1.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_program_manage);
			settingsItem1.flag = PROGRAM_MANAGE;
			list.add(settingsItem1);
		}


		SettingsItem settingsItemWrieless = new SettingsItem();
		settingsItemWrieless.icon = ctx.getResources().getDrawable(R.drawable.set_wifi);
		settingsItemWrieless.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_wrieless_mobile);
		settingsItemWrieless.flag = WRIELESS;


		if(isCustomMachine) {
			if(!Models.isModel("HS-I630T")){
				list.add(settingsItemWrieless);
			}
		} 
		
		SettingsItem settingsItem2 = new SettingsItem();
		settingsItem2.icon = ctx.getResources().getDrawable(R.drawable.calls_setting);
		settingsItem2.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_call_setting);
		settingsItem2.flag = CALL_SETTING;
		if(!Models.isModel("HS-I630T", "Lenovo A7600-F")){
			list.add(settingsItem2);
		}


		// The Bluetooth row is added only when CommonUtil reports Bluetooth present. Its status is
		// whatever CommonUtil.isAvailableBluetooth returns when the list is built.
		if(CommonUtil.isBluetoothExists(ctx)) {
			SettingsItem settingsItem3 = new SettingsItem();
			settingsItem3.icon = ctx.getResources().getDrawable(R.drawable.bluetooth_setting);
			settingsItem3.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_bluetooth_setting);
			settingsItem3.flag = BLUETOOTH_SETTING;
			settingsItem3.status = CommonUtil.isAvailableBluetooth();
			list.add(settingsItem3);
		}

		// The display, storage, application, limit, date/time, developer and additional rows are
		// all built here, but they are only added inside the custom-machine branch below.
		SettingsItem settingsItem4 = new SettingsItem();
		settingsItem4.icon = ctx.getResources().getDrawable(R.drawable.display);
		settingsItem4.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_display_setting);
		settingsItem4.flag = DIAPLAY;

        SettingsItem settingsItem5 = new SettingsItem();
        settingsItem5.icon = ctx.getResources().getDrawable(R.drawable.storage);
        settingsItem5.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_storage_setting);
        settingsItem5.flag = STORAGE;

        SettingsItem settingItem6 = new SettingsItem();
        settingItem6.icon = ctx.getResources().getDrawable(R.drawable.tyl_soft);
        settingItem6.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_application);
        settingItem6.flag = APPLICATION;

		SettingsItem settingApplicationLimit = new SettingsItem();
		settingApplicationLimit.icon = ctx.getResources().getDrawable(com.lanveno.lwgj.child.R.drawable.ic_set_limit_app);
		settingApplicationLimit.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_limit_application);
		settingApplicationLimit.flag = LimitApplication;

        SettingsItem settingsItem7 = new SettingsItem();
        settingsItem7.icon = ctx.getResources().getDrawable(R.drawable.setdate);
        settingsItem7.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_datetime);
        settingsItem7.flag = DATETIME;

        SettingsItem settingsItem9 = new SettingsItem();
        settingsItem9.icon = ctx.getResources().getDrawable(R.drawable.ic_settings_development);
        settingsItem9.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_developer_option);
        settingsItem9.flag = DEVELOPER;

        SettingsItem settingsItem10 = new SettingsItem();
        settingsItem10.icon = ctx.getResources().getDrawable(R.drawable.set_assist);
        settingsItem10.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_additional_function);
        settingsItem10.flag = ADDITIONAL;

		if(isCustomMachine) {
			list.add(settingsItem4);
            if(!Models.isModel("HS-I630T")){
                list.add(settingsItem5);
            }

            list.add(settingItem6);

			// The two isLwMachine checks split custom machines. One kind gets the
			// limit-application row. The other gets date/time, plus developer options when
			// getSDK15 is true and the device is not one specific model.
			if(CustomMachineUtil.isLwMachine(ctx)){
				list.add(settingApplicationLimit);
			}

			if(!CustomMachineUtil.isLwMachine(ctx)){
                if(PhoneInfoUtil.getSDK15()){
					if(!Models.isModel("HS-I630T")) {
						list.add(settingsItem9);
					}
                }
                list.add(settingsItem7);
            }

            // The additional-functions row comes last among the custom rows, whatever the Lw check
            // returned.
            list.add(settingsItem10);

		}

        SettingsItem settingsItem8 = new SettingsItem();

        // Every device gets an ABOUT_PHONE row; only its title and icon change, so a handler keyed
        // on flag treats both variants the same way.
        if(isCustomMachine){
        	settingsItem8.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_about_soft);
        	settingsItem8.icon = ctx.getResources().getDrawable(R.drawable.set_check_update);
        } else {
        	settingsItem8.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_about_phone);
            settingsItem8.icon = ctx.getResources().getDrawable(R.drawable.ic_launcher_phone_info);
        }

        settingsItem8.flag = ABOUT_PHONE;

		list.add(settingsItem8);

		SettingsItem settingsItemcustom = new SettingsItem();
		settingsItemcustom.icon = ctx.getResources().getDrawable(R.drawable.ic_launcher_phone_info);
		settingsItemcustom.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_about_phone);
		settingsItemcustom.flag = ABOUT_PHONE_CUSTOM;


		// Custom machines, except one model, also get a second about row with flag
		// ABOUT_PHONE_CUSTOM. It carries the about-phone title and icon that non-custom machines
		// show under ABOUT_PHONE.
		if(isCustomMachine) {
			if(!Models.isModel("HS-I630T")){
				list.add(settingsItemcustom);
			}
		}

		return list;
	} 
	
	/**
	 * Returns the four top-level rows in a fixed order, with no device checks and no status.
	 */
	public ArrayList<SettingsItem> getMainSettingData(Context ctx){
		ArrayList<SettingsItem> list = new ArrayList<SettingsItem>();

        SettingsItem settingsItem1 = new SettingsItem();
        settingsItem1.icon = ctx.getResources().getDrawable(R.drawable.set_wifi);
        settingsItem1.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_wireless_and_network);
        settingsItem1.flag = MAIN_WRIELESS;
        list.add(settingsItem1);


        SettingsItem settingsItem2 = new SettingsItem();
        settingsItem2.icon = ctx.getResources().getDrawable(R.drawable.set_persional);
        settingsItem2.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_personal_setting);
        settingsItem2.flag = MAIN_PERSIONAL;
        list.add(settingsItem2);


        SettingsItem settingsItem3 = new SettingsItem();
        settingsItem3.icon = ctx.getResources().getDrawable(R.drawable.set_system);
        settingsItem3.title = ctx.getString(com.lanveno.lwgj.child.R.string.str_system_setting);
        settingsItem3.flag = MAIN_SYSTEM;
        list.add(settingsItem3);

		SettingsItem settingsFeed = new SettingsItem();
		settingsFeed.icon = ctx.getResources().getDrawable(R.drawable.set_feedback);
		settingsFeed.title = ctx.getString(R.string.str_feed_back_manage);
		settingsFeed.flag = MAIN_FEEDBACK;
		list.add(settingsFeed);


        
        return list;
	}

	/**
	 * Records the current brightness and mode, and builds the dialog on the first call only. On
	 * every call it then rebinds the checkbox and seek bar to the recorded state and returns the
	 * cached dialog. Slider and checkbox changes are written to system settings at once, so the
	 * screen previews them live; the negative and pre-close callbacks restore the recorded values.
	 */
	public Dialog getAutoAdjustBrightnessSettingDialog(final Context context){
		// Read on every call, before the cache check, so restoring returns to the state as of the
		// latest opening, not the first.
		mOldBrightness = CommonUtil.getScreenBrightnessValue(context);
		mOldIsAutoBrightness = CommonUtil.isAutoBrightnessMode(context);
		// Because the builder runs only once, the button callbacks keep the context passed on the
		// first call; later calls only refresh the fields those callbacks read.
		if(mAutoAdjustBrightnessSettingDialog == null) {
			mAutoAdjustBrightnessSettingDialog = new MaterialDialog.Builder(context)
					.title(com.lanveno.lwgj.child.R.string.str_brightness)
					.positiveTxt(com.melsarel.message.R.string.str_submit)
					.negativeTxt(com.lanveno.study.R.string.str_cancel)
					.customView(com.lanveno.lwgj.child.R.layout.dialog_auto_adjust_brightness)
					.cancelOnTouchOutside(false)
					.setOnBtnClickListener(new MaterialDialog.BtnClickCallback() {
						// Positive adds nothing beyond the default MaterialDialog handling.
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
						}

						// Negative and pre-close both restore the mode and level saved when the
						// dialog was last opened.
						@Override
						public void onNegative(MaterialDialog dialog) {
							super.onNegative(dialog);
							CommonUtil.setScreenBrightnessValue(context, mOldBrightness);
							CommonUtil.setAutoBrightnessMode(context, mOldIsAutoBrightness);
						}

						@Override
						public void onPreClose(MaterialDialog dialog) {
							super.onPreClose(dialog);
							CommonUtil.setScreenBrightnessValue(context, mOldBrightness);
							CommonUtil.setAutoBrightnessMode(context, mOldIsAutoBrightness);
						}
					})
					.build();
		}

		// The custom view is the same instance on each call, so the listeners set below replace
		// those from earlier calls and capture the current context.
		View view = mAutoAdjustBrightnessSettingDialog.getCustomView();
		CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);
		final SeekBar sb = (SeekBar)view.findViewById(com.lanveno.lwgj.child.R.id.seekBar);
		// In automatic mode the manual slider is hidden.
		if(mOldIsAutoBrightness) {
			sb.setVisibility(View.GONE);
		} else {
			sb.setVisibility(View.VISIBLE);
		}
		// The slider starts at the recorded brightness level.
		sb.setProgress(mOldBrightness);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Levels below 30 are raised to 30 before writing. For example, dragging to 12
				// writes 30 while 200 stays 200; the slider itself still shows the lower position.
				if(progress < 30) {
					progress = 30;
				}
				CommonUtil.setScreenBrightnessValue(context, progress);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// The checkbox starts at the recorded mode.
		cb.setChecked(mOldIsAutoBrightness);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CommonUtil.setAutoBrightnessMode(context, isChecked);
				// Turning auto mode on hides the slider and writes the fixed level 102. Turning it
				// off shows the slider and applies its current position with the same floor of 30;
				// for example, progress 20 gives 30.
				if(isChecked) {
					sb.setVisibility(View.GONE);
					CommonUtil.setScreenBrightnessValue(context, 102);
				} else {
					sb.setVisibility(View.VISIBLE);
					int progress = sb.getProgress();
					if(progress < 30) {
						progress = 30;
					}
					CommonUtil.setScreenBrightnessValue(context, progress);
				}
			}
		});
		return mAutoAdjustBrightnessSettingDialog;
	}


}
