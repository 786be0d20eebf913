package com.melsarel.library.version.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.R;
import com.melsarel.library.factory.VersionUpgradeFactory;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Map;

/**
 * Version checks started outside the push channel: by the user ("check for update") or by a
 * network change.
 */
public class VersionUpgradeQuick {

	/** The user asked for a check of the child app: the result is always shown. */
	public static void versionUpgradeChildFore(Context context, String deviceId) {
		ToastUtil.ToastLengthShort(context, context.getString(R.string.str_lib_version_checking));
		check(context, deviceId, VersionUpgrade.TYPE_FORE);
	}

	/** A check the app makes by itself: only a new version is acted on. */
	public static void versionUpgradeChildBackground(Context context, String deviceId) {
		check(context, deviceId, VersionUpgrade.TYPE_BACKGROUND);
	}

	private static void check(Context context, final String deviceId, final int type) {
		final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Map<String, Object> map = new VersionUpgradeFactory(ctx).getVersionEntityFromServer(
						OemConstantSharedPreference.getOemType(ctx), deviceId,
						LibCommonUtil.getVersionCode(ctx, ctx.getPackageName()));
				handler.post(new Runnable() {
					@Override
					public void run() {
						VersionUpgrade upgrade = new VersionUpgrade(ctx, type);
						new VersionUpgradeControl(ctx, upgrade).checkVersionComplete(map,
								type == VersionUpgrade.TYPE_FORE);
					}
				});
			}
		}.start();
	}
}
