/*
 * Keeps the status bar collapsed while a lock screen is shown by calling
 * ChildCommonUtil.disableStatusBar every 200 ms from background threads. Each focus change starts
 * a burst of ten calls, and a loss of focus also sends a HomeWatcher broadcast, delayed on models
 * that ask for it. disableStatusBar starts a loop that keeps going while the shared static flag
 * stays true.
 */
package com.melsarel.child.activity;

import android.content.Context;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.entity.Models;
import com.melsarel.library.homekey.HomeWatcher;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public class ScreenLockBaseActivity extends ChildBaseActivity {
	
	/**
	 * Delay in milliseconds for the broadcast on models where Models.delayCloseSysDialog is true.
	 */
	private static final long delayCloseDialogTime = 2500;

	/**
	 * volatile so the background loop sees a change made from another thread.
	 */
	public static volatile boolean isDisableStatusBar = true;
	
	private static ScheduledFuture<?> disableHomeKeyScheduled;

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		// Ten passes 200 ms apart cover about two seconds after each focus change.
		new Thread() {

			@Override
			public void run() {
				for (int i=0;i<10;i++) {
					// On these two vivo models a loss of focus also sends the broadcast, with no
					// delay, on each pass.
					if(Models.isModel("vivo X5Pro V", "vivo X5V")){
						if(!hasFocus){
							HomeWatcher.sendGlobalactionsBroadcast(ScreenLockBaseActivity.this,0);
						}
					}
					ChildCommonUtil.disableStatusBar(ScreenLockBaseActivity.this);
					try {
						sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
		}.start();

		if(!hasFocus){
			HomeWatcher.sendGlobalactionsBroadcast(this,Models.delayCloseSysDialog()?delayCloseDialogTime:0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (disableHomeKeyScheduled != null) {
			disableHomeKeyScheduled.cancel(true);
		}
	}

	public void disableStatusBar() {
		isDisableStatusBar = true;
		startDisableStatusBarThread(this);
	}
	
	public static void startDisableStatusBarThread(final Context context) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}

		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				while (isDisableStatusBar) {
					ChildCommonUtil.disableStatusBar(context);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
			}
		}, null);
	}

}
