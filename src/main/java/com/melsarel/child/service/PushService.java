package com.melsarel.child.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.child.control.HolidayNotifyControl;
import com.melsarel.child.control.SchoolSoftWhiteControl;
import com.melsarel.child.control.ScreenLockShowAppControl;
import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.control.UploadLogControl;
import com.melsarel.child.push.AbstractPushHandler;
import com.melsarel.child.push.UploadLogPushHandler;
import com.melsarel.child.push.VersionUpgradePushHandler;
import com.melsarel.child.push.VersionUpgradeSOPushHandler;
import com.melsarel.child.push.WebCategoryPushHandler;
import com.melsarel.child.push.WebKeywordPushHandler;
import com.melsarel.child.push.WebWhitePushHandler;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.service.push.PushEngine;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.json.JSONObject;

/**
 * Receives the commands the parents' server pushes (through PushEngine) and hands each, by its
 * type, to the code that does that type's work. SMS commands come to the same dispatch.
 */
public class PushService extends Service {

	private static final String TAG = PushService.class.getSimpleName();

	public static void startService(Context context) {
		context.startService(new Intent(context, PushService.class));
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, PushService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		int bindId = LibConstantSharedPreference.getBindId(this);
		if (!LibConstantSharedPreference.getUserIsLogin(this) || bindId == -1) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "not bound, no push", true);
			stopSelf();
			return;
		}
		final Context context = getApplicationContext();
		PushEngine.start(getString(com.melsarel.tylw.version.R.string.str_push_address),
				Integer.parseInt(getString(com.melsarel.tylw.version.R.string.str_push_port)), bindId,
				ConstantSharedPreference.getTokenStringValue(this), new PushEngine.OnMessageListener() {
					@Override
					public void onMessage(final String message) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								dispatch(context, message);
							}
						});
					}
				});
	}

	@Override
	public void onDestroy() {
		PushEngine.stop();
		super.onDestroy();
	}

	/**
	 * Does one command: message is a type ("webWhite") or the JSON {"type": ..., "additional": ...}
	 * (pushed commands, and the upload-log SMS command). Call on the main thread. Returns false for
	 * a type nothing here does.
	 */
	public static boolean dispatch(Context context, String message) {
		if (StringUtil.isEmpty(message)) {
			return false;
		}
		String type = message.trim();
		String additional = null;
		if (type.startsWith("{")) {
			try {
				JSONObject json = new JSONObject(type);
				type = json.optString("type");
				additional = json.isNull("additional") ? null : json.optString("additional");
			} catch (Exception e) {
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "bad command " + message, true);
				return false;
			}
		}
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "command " + type + " " + additional, true);
		AbstractPushHandler handler = handlerOf(context, type);
		if (handler != null) {
			handler.execute(additional);
			return true;
		}
		return executeElsewhere(context, type);
	}

	private static AbstractPushHandler handlerOf(Context context, String type) {
		if ("versionUpgrade".equals(type)) {
			return VersionUpgradePushHandler.getInstance(context);
		} else if ("versionUpgradeSo".equals(type)) {
			return VersionUpgradeSOPushHandler.getInstance(context);
		} else if ("urlSet".equals(type)) {
			return WebCategoryPushHandler.getInstance(context);
		} else if ("webKeyword".equals(type)) {
			return WebKeywordPushHandler.getInstance(context);
		} else if ("webWhite".equals(type)) {
			return WebWhitePushHandler.getInstance(context);
		} else if (UploadLogControl.UPLOAD_LOG.equals(type)) {
			return UploadLogPushHandler.getInstance(context);
		}
		return null;
	}

	/** The types whose work lives in the one-key times, the time strategy, the sync and the settings. */
	private static boolean executeElsewhere(final Context context, String type) {
		java.util.Date now = LibCommonUtil.getServiceTimeOfLocal(context);
		if ("lock".equals(type) || "lockMute".equals(type) || "lockNormal".equals(type)) {
			if (!"lock".equals(type)) {
				ChildConstantSharedPreference.setLockMute(context, "lockMute".equals(type));
			}
			TimePeriodControl.setOnekeyLockTime(context, now);
			TimePeriodControl.setOnekeyUnlockTime(context, null);
		} else if ("unlock".equals(type)) {
			TimePeriodControl.setOnekeyUnlockTime(context, now);
			TimePeriodControl.setOnekeyLockTime(context, null);
		} else if ("disconnect".equals(type)) {
			TimePeriodControl.setOnekeyDisconnectTime(context, now);
			TimePeriodControl.setOnekeyConnectTime(context, null);
		} else if ("connect".equals(type)) {
			TimePeriodControl.setOnekeyConnectTime(context, now);
			TimePeriodControl.setOnekeyDisconnectTime(context, null);
		} else if ("enableTimeFamily".equals(type) || "disableTimeFamily".equals(type)) {
			ChildConstantSharedPreference.setTimePeriodEnable(context, "enableTimeFamily".equals(type));
		} else if ("forcedOpenNetEnable".equals(type) || "forcedOpenNetDisable".equals(type)) {
			ChildConstantSharedPreference.setForcedOpenNetEnable(context, "forcedOpenNetEnable".equals(type));
		} else if ("reportStatusEnable".equals(type) || "reportStatusDisable".equals(type)) {
			ChildConstantSharedPreference.setUploadStatus(context, "reportStatusEnable".equals(type));
			return true;
		} else if ("newSoftEnable".equals(type) || "newSoftDisable".equals(type)) {
			ChildConstantSharedPreference.setNewSoftEnable(context, "newSoftEnable".equals(type));
			return true;
		} else if ("amapResume".equals(type) || "amapStop".equals(type)) {
			ChildConstantSharedPreference.setLocationAmapSwitch(context, "amapResume".equals(type));
			return true;
		} else if ("openRecovery".equals(type) || "closeRecovery".equals(type)) {
			ChildConstantSharedPreference.setCanToRecovery(context, "openRecovery".equals(type));
			return true;
		} else if ("resetSyncTime".equals(type)) {
			ChildConstantSharedPreference.setNeedResetSyncTime(context, true);
			ChildConstantSharedPreference.setPreSynchDatetime(context, null);
			ServiceDataSynchHelper.executeServiceDateSynch(context, true);
			return true;
		} else if ("timeFamily".equals(type) || "timeSchool".equals(type) || "timeHoliday".equals(type)
				|| "timeLeave".equals(type) || "familyTime".equals(type)) {
			new Thread(TAG) {
				@Override
				public void run() {
					ServiceDataSynchHelper.synchTimeSchedules(context);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							TimeStrategy.getInstance().initCurrentStrategy(context);
						}
					});
				}
			}.start();
			return true;
		} else if ("announcement".equals(type)) {
			new HolidayNotifyControl().getHolidayNotifyInMainThread(context);
			return true;
		} else if ("screenShowApp".equals(type) || "schoolSoftWhite".equals(type) || "softManage".equals(type)
				|| "softBlack".equals(type) || "familyNumber".equals(type)) {
			final String command = type;
			new Thread(TAG) {
				@Override
				public void run() {
					if ("screenShowApp".equals(command)) {
						new ScreenLockShowAppControl().syncScreenLockShowApp(context);
					} else if ("schoolSoftWhite".equals(command)) {
						new SchoolSoftWhiteControl().getSchoolSoftWhite(context);
					} else if ("familyNumber".equals(command)) {
						ServiceDataSynchHelper.synchFamilyNumbers(context);
					} else {
						new SoftwareManageSysnch(context).synchAllAppAuditState();
					}
				}
			}.start();
			return true;
		} else if ("synchronous".equals(type) || "resync".equals(type)) {
			ServiceDataSynchHelper.executeServiceDateSynch(context, true);
			return true;
		} else if ("restartService".equals(type)) {
			TxtwService.stopService(context);
			TxtwService.startService(context);
			return true;
		} else {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "no work for command " + type, true);
			return false;
		}
		TimeStrategy.getInstance().initCurrentStrategy(context);
		return true;
	}
}
