package com.melsarel.app.market.lib.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.factory.AppMarketFactory;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.DownloadUtil;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.Map;

/**
 * What the market screens and widgets do: load app lists and details in the background, switch
 * the parent's recommendation, download apps, and delete an installed app's downloaded APK.
 */
public class AppMarketControl {

	/** Hears a loaded list or details map on the main thread. */
	public interface DataCallBack {
		void callBack(Map<String, Object> map, int tag);
	}

	public static final int TAG_LIST = 0;
	public static final int TAG_DETAILS = 1;

	public ProgressDialog progressDialog;

	public void showProgressDialog(Activity activity, String message) {
		progressDialog = message == null ? DialogUtil.getProgressDialog(activity) : DialogUtil.getProgressDialog(activity, message);
	}

	/** Switches the parent's recommendation of the app (1 to 0, else to 1) on the server. */
	public Map<String, Object> updateAppMarketParentRecommAppStatus(Activity activity, AppMarketApplicationEntity entity) {
		return new AppMarketFactory().updateParentRecommend(activity, entity.getId(), entity.getRecomParent() == 1 ? 0 : 1);
	}

	/** Loads one page of a list type for a launcher widget; the callback hears tag TAG_LIST. */
	public void downloadAppForWidget(final Context context, final String typeId, final int page, final int pageSize,
			final String keywords, final DataCallBack callBack) {
		load(new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new AppMarketFactory().downloadAppMarketRecomApplicationEntitys(context, typeId, page, pageSize, keywords);
			}
		}, callBack, TAG_LIST);
	}

	/** Loads an app's details ("entity"); the callback hears tag TAG_DETAILS. */
	public void downloadAppDetails(final Context context, final int applicationId, final DataCallBack callBack) {
		load(new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new AppMarketFactory().downloadApplicationDetails(context, applicationId);
			}
		}, callBack, TAG_DETAILS);
	}

	private void load(AsyncTaskEmulate.BackgroundCall<Map<String, Object>> background, final DataCallBack callBack,
			final int tag) {
		AsyncTaskEmulate.startAsyncTask(null, background, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				if (callBack != null) {
					callBack.callBack(result, tag);
				}
			}
		}, null);
	}

	/**
	 * Starts (or joins) the download of the app's APK; the finished APK is offered for install.
	 * The server counts the install.
	 */
	public DownloadTask downloadApp(final Context context, final AppMarketApplicationEntity entity) {
		DownloadEntity download = AppMarketUtil.getDownloadEntity(entity);
		download.setUrl(AppMarketUtil.analyLink(context, entity.getApkUrl()));
		DownloadTask task = DownloadTaskManager.getInstance(context).startDownloadEntitys(download,
				DownloadUtil.getDownloadFileCompleteListener(context));
		AsyncTaskEmulate.startAsyncTask(null, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new AppMarketFactory().addInstallCount(context, entity.getId());
			}
		}, null, null);
		return task;
	}

	/** Deletes the downloaded APK (file and download record) of an installed package. */
	public void deleteAppInstallApkByPackageName(Context context, String packageName) {
		if (StringUtil.isEmpty(packageName)) {
			return;
		}
		for (DownloadEntity entity : new DownloadDao(context).getAllDownloadEntities()) {
			if (packageName.equals(entity.getPackageName()) && entity.getTaskType() == 0) {
				DownloadTaskManager.getInstance(context).deleteDownloadFileTask(context, entity);
			}
		}
	}
}
