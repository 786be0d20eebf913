/*
 * Waits for device admin to be granted, then opens one of two screens of another package, chosen
 * by the saved desk-state flag, and finishes. The callback is published through the receiver's
 * static mDeviceAdminInterface field and cleared once it has fired. onResume finishes early when
 * admin is already active.
 */
package com.melsarel.child.activity;

import android.os.Bundle;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.library.control.TxtwDeviceAdminControl;
import com.melsarel.library.receiver.TxtwDeviceAdminReceiver;
import com.melsarel.library.util.OemConstantSharedPreference;

public class DeviceAdminActivity extends ChildBaseActivity{

	private TxtwDeviceAdminControl mTxtwDeviceAdminControl;
	private TxtwDeviceAdminReceiver.DeviceAdminInterface mDeviceAdminInterface;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTxtwDeviceAdminControl = new TxtwDeviceAdminControl();
		// The receiver invokes this static callback on enable; a desk state of 1 selects the
		// launcher screen.
		TxtwDeviceAdminReceiver.mDeviceAdminInterface = new TxtwDeviceAdminReceiver.DeviceAdminInterface(){

			@Override
			public void onEnabled() {
				if (OemConstantSharedPreference.getHaveDeskSate(DeviceAdminActivity.this) == 1) {
					StartActivityUtil.startActivity(DeviceAdminActivity.this, "com.lanveno.lwgj.child", 
							"com.lanveno.lwgj.child.Launcher");
				} else {
					StartActivityUtil.startActivity(DeviceAdminActivity.this, "com.lanveno.lwgj.child", 
							"com.lanveno.lwgj.child.LsswNoLauncherManageActivity");
				}
				TxtwDeviceAdminReceiver.mDeviceAdminInterface = null;
				finish();
			}
			
		};
		mDeviceAdminInterface = TxtwDeviceAdminReceiver.mDeviceAdminInterface;
	}	
	

	protected void onResume() {
		super.onResume();
		if(mTxtwDeviceAdminControl.isAdminActive(this)) {
			finish();
		}
	}

	protected void onDestroy() {
		// The static field is cleared only if it still holds this instance's callback, so a newer
		// instance's callback survives.
		if (TxtwDeviceAdminReceiver.mDeviceAdminInterface == mDeviceAdminInterface) {
			TxtwDeviceAdminReceiver.mDeviceAdminInterface = null;
		}
		super.onDestroy();
	}
	
}
