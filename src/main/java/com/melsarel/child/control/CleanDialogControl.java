package com.melsarel.child.control;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 快捷设置：蓝牙、屏幕亮度、自动旋转
 */
public class CleanDialogControl {

	public static boolean isBluetoothExists(Context context) {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	@SuppressWarnings("MissingPermission")
	public static boolean isBluetoothOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	@SuppressWarnings("MissingPermission")
	public static void setBluetoothState(Context context, boolean on) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		if (on) {
			adapter.enable();
		} else {
			adapter.disable();
		}
	}

	public static int getScreenBrightnessValue(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
	}

	public static boolean isAutoBrightnessMode(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void setAutoBrightnessMode(Context context, boolean auto) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * 写入系统亮度，并立即应用到当前窗口
	 */
	/** The quick-settings dialog (CleanDialogActivity) passes itself: the system value and its own window. */
	public static void setScreenBrightnessValue(Dialog dialog, int value) {
		Settings.System.putInt(dialog.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.screenBrightness = value / 255f;
		dialog.getWindow().setAttributes(lp);
	}

	public static boolean getAccelerometerRotation(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	public static void setAccelerometerRotation(Context context, int rotation) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotation);
	}
}
