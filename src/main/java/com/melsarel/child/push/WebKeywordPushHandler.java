/*
 * Handles the webKeyword push by caching web keywords through a new WebDownloadControl, passing
 * the previous sync time stored in ChildConstantSharedPreference; nothing runs on the main thread.
 */
package com.melsarel.child.push;

import android.content.Context;
import android.os.Message;

import com.melsarel.child.control.WebDownloadControl;
import com.melsarel.child.util.ChildConstantSharedPreference;

/**
 * 类描述：下载关键字
 */
public class WebKeywordPushHandler extends AbstractPushHandler {

	private static AbstractPushHandler instance;

	private WebKeywordPushHandler(Context context) {
		super(context);
	}

	public static synchronized AbstractPushHandler getInstance(Context context){
		if (instance == null) {
			instance = new WebKeywordPushHandler(context);
		}
		return instance;
	}

	@Override
	protected void connectivityExecute() {
		try {
			WebDownloadControl firstDownload = new WebDownloadControl(mContext);
			// The stored previous sync time goes to cacheWebKeywords as it is; any exception while
			// reading it or caching is printed and not rethrown.
			String allRrecordTime = ChildConstantSharedPreference.getPreSynchDatetime(mContext);
			firstDownload.cacheWebKeywords(mContext,allRrecordTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getMessageType() {
		return "webKeyword";
	}

	@Override
	protected void executeMainThread(Message msg) {
	}
}
