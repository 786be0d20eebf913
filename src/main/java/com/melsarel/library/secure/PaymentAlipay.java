package com.melsarel.library.secure;

import android.content.Context;

import com.melsarel.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Order helpers of the payment screens: the price unit text and the order number.
 */
public class PaymentAlipay {

	/** e.g. "/12 months" for validTime 12 and timeUnit "month". */
	public static String getAmountUnit(Context context, int validTime, String timeUnit) {
		return context.getString(R.string.str_amount_unit, validTime, timeUnit == null ? "" : timeUnit);
	}

	/** A new order number: time to the second and five random digits. */
	public static String getOutTradeNo() {
		String time = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date());
		return time + String.format(Locale.US, "%05d", new Random().nextInt(100000));
	}
}
