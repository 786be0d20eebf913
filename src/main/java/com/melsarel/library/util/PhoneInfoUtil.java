package com.melsarel.library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Facts about the phone: its id, its SIM card, its model and its Android version.
 */
public class PhoneInfoUtil {

	/**
	 * The device id: the phone's IMEI/MEID where the system gives it out, otherwise the Android id
	 * of the device.
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getDeviceID(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			// No permission to read the IMEI (or no telephony): fall back to the Android id.
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId == null ? "" : deviceId;
	}

	/** Whether a usable SIM card is in the phone. */
	public static boolean getSimState(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** Whether the system is Android 4.0.3 (API 15) or later. */
	public static boolean getSDK15() {
		return Build.VERSION.SDK_INT >= 15;
	}

	/** {maker, model} of the phone. */
	public static String[] getPhoneModeInfo() {
		return new String[] { Build.MANUFACTURER, Build.MODEL };
	}
}
