package com.melsarel.library.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.FareSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The fee (fare) state of the account: the server's /fare/expire/get gives the date the paid
 * service ends ("yyyy-MM-dd"), the fee type and the reminder mode; they are kept in
 * FareSharedPreference, and the service counts as expired once that day is over (server time).
 */
public class FareCheckControl extends LibAbstractServiceDataSynch {

	public static final String URL_FARE_EXPIRE_GET = "/fare/expire/get";

	public static final String FARE_COMPLETE_ACTION = "com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver";

	private static final String USER_TYPE = "fareUserType";

	private static final String PAYMENT_ORDER_ACTIVITY = "com.melsarel.library.activity.PaymentOrderActivity";

	/** The desk that is shown again once the fee is settled. */
	public static GotoLauncherInterface gotoLauncherInterface;

	public interface GotoLauncherInterface {
		void gotoLauncherInterface();
	}

	/** True when the server said this account pays nothing (fee type 0). */
	public static boolean isFreeOemType(Context context) {
		return FareSharedPreference.getFeeType(context) == 0;
	}

	/** True when the paid service has ended (never for a free account). */
	public static boolean isFareExpireDate(Context context) {
		return !isFreeOemType(context) && checkFareExpire(context);
	}

	/** True when the stored end day is over by server time; false while no end day is known. */
	public static boolean checkFareExpire(Context context) {
		String date = FareSharedPreference.getFareExpireDate(context);
		if (StringUtil.isEmpty(date)) {
			return false;
		}
		Date expire = DateTimeUtil.convertStringToDate(date, "yyyy-MM-dd");
		if (expire == null) {
			return false;
		}
		Calendar end = Calendar.getInstance();
		end.setTime(expire);
		end.add(Calendar.DAY_OF_MONTH, 1);
		return !LibCommonUtil.getServiceTimeOfLocal(context).before(end.getTime());
	}

	/** The kind of account the server named with the fee state (e.g. "family"). */
	public static String getUserType(Context context) {
		return SharedPreferenceUtil.getString(context, USER_TYPE, "");
	}

	/**
	 * Fetches the fee state of userName and stores it.
	 *
	 * @param action        broadcast sent when done (may be null)
	 * @param sendBroadcast whether to send action
	 * @param async         run on a thread of its own
	 * @param clientType    the asking client (2 = child)
	 */
	public void syncFareExpireDate(final String action, final Context context, final boolean sendBroadcast,
			final String userName, boolean async, final int clientType) {
		Runnable sync = new Runnable() {
			@Override
			public void run() {
				sync(context, userName, clientType, false);
				if (sendBroadcast && action != null) {
					StartActivityUtil.sendBroadcast(context, action);
				}
			}
		};
		run(sync, async);
	}

	/**
	 * As syncFareExpireDate, taking the OEM type the server names too; then FareCompleteReceiver's
	 * broadcast.
	 */
	public void syncOemInfoAndFareExpireDate(final Context context, final boolean sendBroadcast, final String userName,
			boolean async, final int clientType) {
		Runnable sync = new Runnable() {
			@Override
			public void run() {
				sync(context, userName, clientType, true);
				if (sendBroadcast) {
					StartActivityUtil.sendBroadcast(context, FARE_COMPLETE_ACTION);
				}
			}
		};
		run(sync, async);
	}

	/** Opens the order screen for userName, whose service ends on fareExpireDate. */
	public void startFareRemindActivity(Context context, Date fareExpireDate, String userName) {
		Intent intent = new Intent();
		intent.setClassName(context, PAYMENT_ORDER_ACTIVITY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("realUserName", userName);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private static void run(Runnable runnable, boolean async) {
		if (async) {
			new Thread(runnable, "fare-sync").start();
		} else {
			runnable.run();
		}
	}

	private Map<String, Object> sync(Context context, String userName, int clientType, boolean oemInfo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_name", userName);
		params.put("client_type", clientType);
		params.put("oem_type", OemConstantSharedPreference.getOemType(context));
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context, URL_FARE_EXPIRE_GET, params, HttpUtils.MODE_JSON);
		Map<String, Object> map = new RetStatus().fullMessage(retObj);
		if (RetStatus.isAccessServiceSucess(map)) {
			LibConstantSharedPreference.setLoginClientType(context, clientType);
			if (map.get("expire_date") != null) {
				FareSharedPreference.setFareExpireDate(context, map.get("expire_date").toString());
			}
			if (map.get("fee_type") != null) {
				FareSharedPreference.setFeeType(context, Integer.parseInt(map.get("fee_type").toString()));
			}
			if (map.get("tip_mode") != null) {
				LibConstantSharedPreference.setTipMode(context, Integer.parseInt(map.get("tip_mode").toString()));
			}
			if (map.get("user_type") != null) {
				SharedPreferenceUtil.setStringValue(context, USER_TYPE, map.get("user_type").toString());
			}
			if (oemInfo && map.get("oem_type") != null && !StringUtil.isEmpty(map.get("oem_type").toString())) {
				OemConstantSharedPreference.setOemType(context, map.get("oem_type").toString());
			}
			LibConstantSharedPreference.setIsReminder(context, isFareExpireDate(context));
		}
		return map;
	}
}
