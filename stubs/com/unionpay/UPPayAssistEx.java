/*
 * STAND-IN for the UnionPay payment plug-in's entry class (com.unionpay.UPPayAssistEx), which is not
 * served by any registry here. It is billing, so it is not rebuilt: no payment plug-in is present,
 * and startPay answers PLUGIN_NOT_INSTALLED, so nothing is ever paid. Only code among the tests may
 * give it an answer to deliver (package-private field, set from the tests' com.unionpay package);
 * it then hands the activity the plug-in's result extra "pay_result" as the real plug-in does.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

	public static final int PLUGIN_VALID = 0;

	public static final int PLUGIN_NOT_FOUND = -1;

	public static final int PLUGIN_NEED_UPGRADE = 2;

	/** The answer ("success", "fail", "cancel") a test wants delivered; null = no plug-in. */
	static String testAnswer = null;

	/** Request code the plug-in's result comes back with. */
	static final int REQUEST_CODE = 10;

	public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
		final String answer = testAnswer;
		if (answer == null) {
			return PLUGIN_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putExtra("pay_result", answer);
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return PLUGIN_VALID;
	}
}
