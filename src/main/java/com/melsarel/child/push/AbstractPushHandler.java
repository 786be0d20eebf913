package com.melsarel.child.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.strategy.NetStateStrategy;

/**
 * Base of the pushed-command handlers. execute(additional) runs the handler's network part
 * (connectivityExecute) on its own thread, holding the network open for it through
 * NetStateStrategy; what the handler posts to mHandler runs on the main thread in
 * executeMainThread.
 */
public abstract class AbstractPushHandler {

	protected Context mContext;

	protected Handler mHandler;

	private String additional;

	public AbstractPushHandler(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				executeMainThread(msg);
			}
		};
	}

	/**
	 * Handles one pushed command of this handler's type; additional is the command's extra text
	 * (may be null).
	 */
	public Thread execute(String additional) {
		this.additional = additional;
		Thread thread = new Thread(getMessageType()) {
			@Override
			public void run() {
				String flag = getMessageType();
				boolean opened = !NetWorkUtil.isNetworkAvailable(mContext);
				try {
					if (opened) {
						NetStateStrategy.getInstance().connectNetwork(mContext, flag);
					}
					connectivityExecute();
				} catch (Exception e) {
					FileUtil.FileLogUtil.writeLogtoSdcard(flag, ExceptionUtil.getThrowableMessage(e), true);
				} finally {
					if (opened) {
						NetStateStrategy.getInstance().disconnectNetwork(mContext, flag);
					}
				}
			}
		};
		thread.start();
		return thread;
	}

	protected String getAdditional() {
		return additional;
	}

	/** The network part of the command, off the main thread. */
	protected abstract void connectivityExecute();

	/** The command type this handler answers, e.g. "webWhite". */
	protected abstract String getMessageType();

	/** What connectivityExecute posted to mHandler, on the main thread. */
	protected abstract void executeMainThread(Message msg);
}
