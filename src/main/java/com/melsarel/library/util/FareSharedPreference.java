package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * The fare (subscription) state the server reports: how the fee is charged and when the paid
 * period ends.
 */
public class FareSharedPreference {

	/** 1 = one product (ordered by its own fare id), otherwise chosen from the OEM's fare list. */
	private static final String FEE_TYPE = "feeType";
	public static int getFeeType(Context context) {
		return SharedPreferenceUtil.getInt(context, FEE_TYPE, 0);
	}
	public static void setFeeType(Context context, int feeType) {
		SharedPreferenceUtil.setIntValue(context, FEE_TYPE, feeType);
	}

	/** End of the paid period, "yyyy-MM-dd"; empty while unknown. */
	private static final String FARE_EXPIRE_DATE = "fareExpireDate";
	public static String getFareExpireDate(Context context) {
		return SharedPreferenceUtil.getString(context, FARE_EXPIRE_DATE, "");
	}
	public static void setFareExpireDate(Context context, String date) {
		SharedPreferenceUtil.setStringValue(context, FARE_EXPIRE_DATE, date);
	}
}
