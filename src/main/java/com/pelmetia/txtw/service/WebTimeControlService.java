package com.pelmetia.txtw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.melsarel.child.strategy.TimeStrategy;

/**
 * Puts the network/screen time periods in force when started (TimeStrategy then re-runs itself at
 * the end of each period).
 */
public class WebTimeControlService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		applyStrategy();
		return START_STICKY;
	}

	private void applyStrategy() {
		final Context context = getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				TimeStrategy.getInstance().initCurrentStrategy(context);
			}
		}.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
