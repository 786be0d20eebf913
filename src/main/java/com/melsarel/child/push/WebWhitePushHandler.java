/*
 * Handles the webWhite push the same way as the keyword push but caches the white URL list through
 * a new WebDownloadControl, passing the previous sync time from ChildConstantSharedPreference.
 */
package com.melsarel.child.push;

import android.content.Context;
import android.os.Message;

import com.melsarel.child.control.WebDownloadControl;
import com.melsarel.child.util.ChildConstantSharedPreference;

/**
 * 类描述：下载网址限制的白名单
 */
public class WebWhitePushHandler extends AbstractPushHandler {

	private static AbstractPushHandler instance;

	private WebWhitePushHandler(Context context) {
		super(context);
	}

	public static synchronized AbstractPushHandler getInstance(Context context){
		if (instance == null) {
			instance = new WebWhitePushHandler(context);
		}
		return instance;
	}

	@Override
	protected void connectivityExecute() {
		try {
			// Exceptions from reading the time or caching the URLs are only printed, so the push
			// ends without rethrowing.
			WebDownloadControl firstDownload = new WebDownloadControl(mContext);
			String allRrecordTime = ChildConstantSharedPreference.getPreSynchDatetime(mContext);
			firstDownload.cacheWebWhiteUrls(mContext,allRrecordTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getMessageType() {
		return "webWhite";
	}

	@Override
	protected void executeMainThread(Message msg) {
	}
}
