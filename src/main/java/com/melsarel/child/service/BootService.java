package com.melsarel.child.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melsarel.child.receiver.BootBroadcastReceiver;
import com.melsarel.child.receiver.ShutdownReceiver;

/**
 * Started once the child is logged in and enabled. It keeps the boot and shutdown receivers
 * registered at run time, for ROMs that hold back manifest receivers of these broadcasts and
 * because ShutdownReceiver only works registered this way.
 */
public class BootService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BootBroadcastReceiver.registerReceiver(this);
		ShutdownReceiver.registerReceiver(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		try {
			ShutdownReceiver.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
