package com.melsarel.app.market.lib.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ProgressBar;

import com.melsarel.app.market.lib.R;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;
import com.melsarel.library.util.LibCommonUtil;

import java.io.File;

/**
 * Downloads of the market and the download list: their notifications (one per task id), the end
 * of an APK download (offered for install), and stopping them.
 */
public class DownloadUtil {

	private static final String CHANNEL_ID = "market_download";

	/** The download list screen, which the notifications open. */
	private static final String DOWNLOAD_MANAGER_ACTIVITY = "com.pelmetia.txtw.launcher.view.DownloadManagerActivity";

	public static final String EXTRA_DOWNLOAD_NOTIFY_TYPE = "com.melsarel.app.market.lib.ACTION_DOWNLOAD_NOTIFY_TYPE";

	/**
	 * On success a finish notification, and an APK is handed to the installer; a failure shows
	 * its message.
	 */
	public static CompleteListener getDownloadFileCompleteListener(final Context context) {
		final Context appContext = context.getApplicationContext();
		return new CompleteListener() {
			@Override
			public void onPostExecute(DownloadFileState state) {
				if (state.state == DownloadFileState.STATE_SUCCESS || state.state == DownloadFileState.STATE_ALREADY_DOWNLOADED) {
					String extension = FileUtil.getExtensionName(state.savePath);
					if (state.state == DownloadFileState.STATE_SUCCESS && state.dataEntity != null) {
						Drawable logo = getFileLogo(appContext, extension, state.savePath);
						Bitmap bitmap = null;
						if (logo instanceof android.graphics.drawable.BitmapDrawable) {
							bitmap = ((android.graphics.drawable.BitmapDrawable) logo).getBitmap();
						}
						NotificationManager nm = manager(appContext);
						if (nm != null) {
							nm.notify(state.id, getFinishNotify(appContext, state.dataEntity, bitmap));
						}
					}
					if ("apk".equalsIgnoreCase(extension)) {
						LibCommonUtil.installApplicationByApkFile(appContext, state.savePath);
					}
				} else if (state.state != DownloadFileState.STATE_STOPPED) {
					stopTaskNotify(appContext, state.id);
					if (!StringUtil.isEmpty(state.message)) {
						ToastUtil.ToastLengthShort(appContext, state.message);
					}
				}
			}
		};
	}

	/**
	 * Shows the progress in bar (when given) and in the task's notification.
	 */
	public static ProgressUpateListener getSimpleProgressListener(final DownloadEntity entity, final ProgressBar bar,
			final Context context, final Bitmap largeIcon, final PendingIntent intent) {
		final Context appContext = context.getApplicationContext();
		return new ProgressUpateListener() {
			@Override
			public boolean onProgressUpdate(int percent, long speed) {
				if (bar != null) {
					bar.setProgress(percent);
				}
				NotificationManager nm = manager(appContext);
				if (nm != null) {
					Notification.Builder builder = builder(appContext)
							.setSmallIcon(android.R.drawable.stat_sys_download)
							.setContentTitle(entity.getDisplayName())
							.setContentText(percent + "%")
							.setProgress(100, percent, false)
							.setOngoing(true)
							.setContentIntent(intent);
					if (largeIcon != null) {
						builder.setLargeIcon(largeIcon);
					}
					nm.notify(entity.getId(), builder.build());
				}
				return percent < 100;
			}
		};
	}

	/** Opens the download list on its downloading page. */
	public static PendingIntent getPendingItent(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, DOWNLOAD_MANAGER_ACTIVITY);
		intent.putExtra(EXTRA_DOWNLOAD_NOTIFY_TYPE, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		return PendingIntent.getActivity(context, 0, intent, flags);
	}

	public static void stopTaskNotify(Context context, int id) {
		NotificationManager nm = manager(context);
		if (nm != null) {
			nm.cancel(id);
		}
	}

	/** Stops every running download and removes its notification. */
	public static void stopAllDownloadTask(Context context) {
		DownloadTaskManager manager = DownloadTaskManager.getInstance(context);
		for (DownloadEntity entity : manager.getDownloadingTaskList(context)) {
			manager.stopDownload(entity.getUrl());
			stopTaskNotify(context, entity.getId());
		}
	}

	/** An APK's own icon; null for other files. */
	public static Drawable getFileLogo(Context context, String extensionName, String path) {
		if ("apk".equalsIgnoreCase(extensionName) && path != null && new File(path).isFile()) {
			return ApplicationManageUtil.getUninstallApkIcon(context, path);
		}
		return null;
	}

	/** The notification of a finished download, which opens the download list's finished page. */
	public static Notification getFinishNotify(Context context, DownloadEntity entity, Bitmap largeIcon) {
		Intent intent = new Intent();
		intent.setClassName(context, DOWNLOAD_MANAGER_ACTIVITY);
		intent.putExtra(EXTRA_DOWNLOAD_NOTIFY_TYPE, 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		Notification.Builder builder = builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(entity.getDisplayName())
				.setContentText(context.getString(R.string.str_download_complete))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, entity.getId(), intent, flags));
		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		return builder.build();
	}

	private static NotificationManager manager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	private static Notification.Builder builder(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = manager(context);
			if (nm != null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "downloads", NotificationManager.IMPORTANCE_LOW));
			}
			return new Notification.Builder(context, CHANNEL_ID);
		}
		return new Notification.Builder(context);
	}
}
