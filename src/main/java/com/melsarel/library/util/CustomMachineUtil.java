package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.library.R;

/**
 * Which device family this build runs on. The family is fixed per build by the resource
 * str_phone_type: 0 = an ordinary phone, 1 = an ordinary custom machine, 2 = a single-point custom
 * machine, 3 = a Lw machine (the vendor's own device, a custom machine too).
 */
public class CustomMachineUtil {

	private static final int ORDINARY_PHONE = 0;
	private static final int ORDINARY_CUSTOM_MACHINE = 1;
	private static final int CUSTOM_ONE_MACHINE = 2;
	private static final int LW_MACHINE = 3;

	private static int getPhoneType(Context context) {
		try {
			return Integer.parseInt(context.getString(R.string.str_phone_type).trim());
		} catch (Exception e) {
			return ORDINARY_PHONE;
		}
	}

	public static boolean isCustomMachine(Context context) {
		return getPhoneType(context) != ORDINARY_PHONE;
	}

	public static boolean isOrdinaryCustomMachine(Context context) {
		return getPhoneType(context) == ORDINARY_CUSTOM_MACHINE;
	}

	public static boolean isCustomOneMachine(Context context) {
		return getPhoneType(context) == CUSTOM_ONE_MACHINE;
	}

	public static boolean isLwMachine(Context context) {
		return getPhoneType(context) == LW_MACHINE;
	}
}
