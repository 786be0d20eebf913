package com.melsarel.library.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts of the managed device.
 */
public class DeviceMangeControl {

	/**
	 * The phone number of the device bound under bindId: this phone's own number when the SIM card
	 * gives it out; "" when the device is not bound or the number is unknown.
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public String getDevicePhoneNoByBindId(Context context, int bindId) {
		if (bindId == -1) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm == null ? null : tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}
}
