package com.melsarel.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 网络状态与开关。开关移动数据需要系统权限，没有权限时返回false
 */
public class NetWorkUtil {

	private static final String TAG = NetWorkUtil.class.getSimpleName();

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean getWifiEnabled(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}

	public static boolean setWifiNetState(Context context, boolean enabled) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		try {
			return wm != null && wm.setWifiEnabled(enabled);
		} catch (Exception e) {
			Log.e(TAG, "setWifiNetState exception " + e.toString(), e);
			return false;
		}
	}

	public static boolean getMobileDataEnabled(Context context) {
		try {
			if (Build.VERSION.SDK_INT >= 26) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				return tm != null && tm.isDataEnabled();
			}
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true);
			return (Boolean) method.invoke(cm);
		} catch (Exception e) {
			Log.e(TAG, "getMobileDataEnabled exception " + e.toString(), e);
			return false;
		}
	}

	/**
	 * 打开或关闭移动数据
	 * @return 是否设置成功
	 */
	public static boolean setMobileNetworkState(Context context, boolean enabled) {
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
					return false;
				}
				Method method = TelephonyManager.class.getMethod("setDataEnabled", boolean.class);
				method.invoke(tm, enabled);
			} else {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
				method.setAccessible(true);
				method.invoke(cm, enabled);
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "setMobileNetworkState exception " + e.toString(), e);
			return false;
		}
	}
}
