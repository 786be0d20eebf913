package com.melsarel.message.util;

import android.content.Context;

import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;

import java.io.File;

/**
 * Downloads of message attachments.
 */
public class DownloadUtil {

	/**
	 * Downloads url to saveDir/saveName (saveDir ends with "/"); the listener hears the end on the
	 * main thread. Attachment downloads are kept out of the app download list (task type 1).
	 */
	public static void startDownloadAttachFile(Context context, String url, String saveDir, String saveName,
			CompleteListener listener) {
		MessageCommonUtils.createDirectory(new File(saveDir));
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl(url);
		entity.setDisplayName(saveName);
		entity.setSaveDirPath(saveDir);
		entity.setSaveFileName(saveName);
		entity.setIsMemory(0);
		entity.setTaskType(1);
		entity.setAutoChooseFilePath(0);
		DownloadTaskManager.getInstance(context).startDownloadEntitys(entity, listener);
	}
}
