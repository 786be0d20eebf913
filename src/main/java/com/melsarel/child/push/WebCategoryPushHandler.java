/*
 * Handles the urlSet push by having a new WebDownloadControl cache the web limited types; the
 * main-thread step does nothing.
 */
package com.melsarel.child.push;

import android.content.Context;
import android.os.Message;

import com.melsarel.child.control.WebDownloadControl;

/**
 * 类描述：推送下载限制分类
 */
public class WebCategoryPushHandler extends AbstractPushHandler {

	private static AbstractPushHandler instance;

	private WebCategoryPushHandler(Context context) {
		super(context);
	}

	public static synchronized AbstractPushHandler getInstance(Context context){
		if (instance == null) {
			instance = new WebCategoryPushHandler(context);
		}
		return instance;
	}

	@Override
	protected void connectivityExecute() {
		// Any exception from building the control or caching is printed and swallowed, so a
		// failure ends the push without rethrowing.
		try {
			WebDownloadControl firstDownload = new WebDownloadControl(mContext);
			firstDownload.cacheWebLimitedType(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getMessageType() {
		return "urlSet";
	}

	@Override
	protected void executeMainThread(Message msg) {
	}
}
