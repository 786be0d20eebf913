/*
 * Registers a HomeWatcher whose listener sends the user to the desk on a short Home press and, on
 * a long press, starts a thread that sends the global actions broadcast over and over. The watcher
 * is started before it is returned, so callers get a running watcher and are the ones who must
 * stop it. For the single model string matched through Models.isModel, a second thread keeps
 * sending the same broadcast every three seconds until TxtwService.txtwServiceIsExit turns true.
 */
package com.melsarel.child.homekey;

import android.content.Context;

import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.Models;
import com.melsarel.library.homekey.HomeWatcher;
import com.melsarel.library.homekey.OnHomePressedListener;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

/**
 * Watches the Home key and handles short and long presses.
 */
public class HomeKeyControl {

	public HomeWatcher disableLongHomeKeyListener(final Context context) {
		HomeWatcher mHomeWatcher = new HomeWatcher(context);
		mHomeWatcher
				.setOnHomePressedListener(new OnHomePressedListener() {
					@Override
					public void onHomePressed() {
						// Ordinary custom machines always go to the desk. Other machines go only
						// when the OEM desk state is 1 and a user is logged in; otherwise the
						// short press does nothing here.
						if (CustomMachineUtil.isOrdinaryCustomMachine(context)) {
							ChildCommonUtil.childGoToDesk(context);
						} else {
							if (OemConstantSharedPreference.getHaveDeskSate(context) == 1 && ChildConstantSharedPreference.getUserIsLogin(context)) {
								ChildCommonUtil.childGoToDesk(context);
							}
						}
					}
					@Override
					public void onHomeLongPressed() {
						System.out.println("mHomeWatcher onHomeLongPressed");
						// The burst starts only when isLwMachine is false, a user is logged in and
						// Models.noTasksDialog() returns false.
						if (!CustomMachineUtil.isLwMachine(context) && ChildConstantSharedPreference.getUserIsLogin(context) && !Models.noTasksDialog()) {
							// Keep sending the global actions broadcast for a short while after the long press
							new Thread() {
								public void run() {
									try {
										// There are 100 passes with a 1 ms sleep before each, so
										// about 100 broadcasts go out over at least roughly a
										// tenth of a second.
										for (int i = 0; i < 100; i++) {
											sleep(1L);
											HomeWatcher
													.sendGlobalactionsBroadcast(context);
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								};
							}.start();
						}
					}
				});
		mHomeWatcher.startWatch();
		
		boolean isDisableLongHomeKeyModels = Models
				.isModel(new String[]{"SCH-I9308"});
		if (isDisableLongHomeKeyModels) {
			// This loop runs in addition to the burst sent on each long press; it does not replace
			// it.
			disableLongChickHomeKeyTask(mHomeWatcher, context);
		}
		return mHomeWatcher;
	}
	
	/**
	 * Blocks the long press of the Home key until the service exits.
	 * 
	 * @param mHomeWatcher
	 * @param context
	 */
	private void disableLongChickHomeKeyTask(final HomeWatcher mHomeWatcher,
			final Context context) {
		new Thread() {
			public void run() {
				try {
					// Each pass sleeps 3000 ms before it sends. The exit flag is therefore checked
					// only every three seconds, and one more broadcast can follow after the flag
					// turns true.
					while (!TxtwService.txtwServiceIsExit) {
						sleep(3000);
						HomeWatcher.sendGlobalactionsBroadcast(context);
					}
				} catch (Exception e) {
					// Any exception, including an interrupt during sleep, ends the loop for good.
					e.printStackTrace();
				}			
			};
		}.start();
	}

}
