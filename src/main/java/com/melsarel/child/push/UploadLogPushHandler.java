/*
 * Handles the upload-log push by reading the additional push payload as a date and, when it is
 * non-empty, passing it with the context to a new UploadLogControl; an empty date is only logged.
 */
package com.melsarel.child.push;

import android.content.Context;
import android.os.Message;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.control.UploadLogControl;

/**
 * 类描述：日志上传
 */
public class UploadLogPushHandler extends AbstractPushHandler {

	private static final String TAG = UploadLogPushHandler.class.getSimpleName();
	private static AbstractPushHandler instance;
	private UploadLogPushHandler(Context context) {
		super(context);
	}
	/**
	 * Lazily creates one shared instance; only the first caller's context is kept and contexts
	 * passed later are ignored.
	 */
	public static synchronized AbstractPushHandler getInstance(Context context){
		if (instance == null) {
			instance = new UploadLogPushHandler(context);
		}
		return instance;
	}

	@Override
	protected void connectivityExecute() {
		String date = getAdditional();
		if(!StringUtil.isEmpty(date)){
			UploadLogControl uploadLogControl = new UploadLogControl();
			uploadLogControl.handleMessage(mContext, date);
		}else{
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "日期传递为空,不处理数据",true);
		}
	}

	@Override
	protected String getMessageType() {
		return UploadLogControl.UPLOAD_LOG;
	}

	@Override
	protected void executeMainThread(Message msg) {
	}
}
