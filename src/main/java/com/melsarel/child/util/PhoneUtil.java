package com.melsarel.child.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

import com.melsarel.base.utils.ITelephony;

/**
 * 锁屏界面的来电挂断与接听
 */
public class PhoneUtil {

	public static void endCall(Context context) {
		try {
			new ITelephony(context).endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("MissingPermission")
	public static void answerRingingCall(Context context) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
				telecomManager.acceptRingingCall();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
