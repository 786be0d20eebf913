package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.child.factory.AttachmentUploadFactory;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * 上传某天的日志文件
 */
public class UploadLogControl {

	private static final String TAG = UploadLogControl.class.getSimpleName();

	/** 上传日志命令的消息类型 */
	public static final String UPLOAD_LOG = "uploadLog";

	/** 日志所在目录（FileLogUtil写入的目录） */
	private static final String LOG_DIR = "melsarel/log";

	/**
	 * @param date 日志日期 yyyy-MM-dd
	 * @return 上传结果，没有该日日志或上传失败时为null
	 */
	public Map<String, Object> handleMessage(Context context, String date) {
		Date day = DateTimeUtil.convertStringToDate(date, "yyyy-MM-dd");
		if (day == null) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "日期格式错误:" + date, true);
			return null;
		}
		File folder = FileUtil.getRootFolder(LOG_DIR);
		File file = folder == null ? null : new File(folder, "log_" + DateTimeUtil.convertDateToString(day, "yyyyMMdd") + ".txt");
		if (file == null || !file.exists()) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "没有日志文件:" + date, true);
			return null;
		}
		Map<String, Object> result = new AttachmentUploadFactory().attachmentUpload(context, file);
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "上传日志" + date + "结果:" + result, true);
		return result;
	}
}
