package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.LibCommonUtil;

import java.io.File;

/**
 * 打开学校管理的应用（智慧课堂等），未安装时下载安装包并安装
 */
public class WisdomClassroomControl {

	private static final String TAG = WisdomClassroomControl.class.getSimpleName();

	/**
	 * 打开智慧课堂，未安装时提示到应用商店下载
	 */
	public static void startOrDownload(Context context) {
		if (ApplicationManageUtil.checkIsIntalledByPkgName(context, ChildSystemInfo.wisdomPackageName)) {
			StartActivityUtil.startActivity(context, ChildSystemInfo.wisdomPackageName);
		} else {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_app_not_installed,
					context.getString(R.string.str_screenlock_wisdom_teach)));
		}
	}

	/**
	 * 已安装时打开，否则从url下载安装包，完成后安装
	 * @param className 为空时按包名打开
	 */
	public static void downloadAppByUrl(final Context context, String url, String softName, String packageName,
			String className) {
		if (ApplicationManageUtil.checkIsIntalledByPkgName(context, packageName)) {
			if (StringUtil.isEmpty(className)) {
				StartActivityUtil.startActivity(context, packageName);
			} else {
				StartActivityUtil.startActivity(context, packageName, className);
			}
			return;
		}
		if (StringUtil.isEmpty(url)) {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_data_error));
			return;
		}
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl(url);
		entity.setDisplayName(softName);
		entity.setPackageName(packageName);
		entity.setIsMemory(0);
		entity.setTaskType(0);
		entity.setSaveFileName(packageName + ".apk");
		entity.setSaveDirPath("");
		ToastUtil.ToastLengthShort(context, context.getString(R.string.str_start_download, softName));
		DownloadTaskManager.getInstance(context).startDownloadEntitys(entity, new CompleteListener() {
			@Override
			public void onPostExecute(DownloadFileState state) {
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "下载完成 状态:" + state.state + " " + state.savePath, true);
				if ((state.state == 1 || state.state == 12) && state.savePath != null && new File(state.savePath).exists()) {
					LibCommonUtil.installApplicationByApkFile(context, state.savePath);
				}
			}
		});
	}
}
