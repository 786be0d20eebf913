package com.melsarel.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 挂断来电与来电状态。挂断通过系统隐藏的ITelephony接口（ServiceManager中的"phone"服务，
 * 双卡机的第二张卡为"phone2"）以反射调用，Android 9起优先用TelecomManager.endCall。
 * 需要系统授予的通话权限，没有权限时挂断失败并返回false
 */
public class ITelephony {

	private static final String TAG = ITelephony.class.getSimpleName();

	private final Context mContext;

	public ITelephony(Context context) {
		mContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/**
	 * 挂断当前通话
	 */
	public boolean endCall() {
		if (mContext == null) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 28) {
			try {
				TelecomManager tm = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
				if (tm != null && tm.endCall()) {
					return true;
				}
			} catch (Exception e) {
				Log.e(TAG, "TelecomManager endCall exception " + e.toString(), e);
			}
		}
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
			getITelephony.setAccessible(true);
			return invokeEndCall(getITelephony.invoke(tm));
		} catch (Exception e) {
			Log.e(TAG, "endCall exception " + e.toString(), e);
		}
		return endCallByService("phone");
	}

	/**
	 * 挂断第二张卡上的通话，不成功时按单卡挂断
	 */
	public boolean endCallTwoCd() {
		if (endCallByService("phone2") || endCallByService("phone1")) {
			return true;
		}
		return endCall();
	}

	/**
	 * 是否正在响铃
	 */
	public boolean isRinging() {
		if (mContext == null) {
			return false;
		}
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_RINGING;
		} catch (Exception e) {
			Log.e(TAG, "isRinging exception " + e.toString(), e);
			return false;
		}
	}

	private static boolean endCallByService(String serviceName) {
		try {
			Class<?> serviceManager = Class.forName("android.os.ServiceManager");
			IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, serviceName);
			if (binder == null) {
				return false;
			}
			Class<?> stub = Class.forName("com.android.internal.telephony.ITelephony$Stub");
			Object telephony = stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
			return invokeEndCall(telephony);
		} catch (Exception e) {
			Log.e(TAG, "endCall " + serviceName + " exception " + e.toString(), e);
			return false;
		}
	}

	private static boolean invokeEndCall(Object telephony) throws Exception {
		if (telephony == null) {
			return false;
		}
		Method endCall = telephony.getClass().getMethod("endCall");
		Object result = endCall.invoke(telephony);
		return !(result instanceof Boolean) || (Boolean) result;
	}
}
