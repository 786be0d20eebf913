/*
 * Base activity that, on every resume, asks for device administrator activation when running under
 * one specific package name on a device CustomMachineUtil does not recognise as its own. On
 * ordinary custom machines it starts the floating-view service while unbound and stops it once
 * bound; it also offers a generic typed findViewById.
 */
package com.melsarel.child;

import android.os.Bundle;
import android.view.View;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.float_view.FloatService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.control.TxtwDeviceAdminControl;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

public class ChildFragmentActivity extends BaseCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
        super.onResume();
		// 该包名在非定制机上需要激活设备管理器
		if ("com.lanveno.lwgj.child".equals(getPackageName())
				&& !CustomMachineUtil.isLwMachine(this)
				) {
			TxtwDeviceAdminControl mTxtwDeviceAdminControl = new TxtwDeviceAdminControl();
			// Only prompts while inactive, so returning from the admin screen after activating
			// does not reopen it.
			if(!mTxtwDeviceAdminControl.isAdminActive(this)){
				ToastUtil.ToastLengthShort(this, getString(R.string.str_activate_device_tip));
				mTxtwDeviceAdminControl.startAdminActive(this);
			}
		}
		
		if(CustomMachineUtil.isOrdinaryCustomMachine(this)){
			if(!LibConstantSharedPreference.isBind(this)){
				ChildCommonUtil.startTxtwService(this, FloatService.class);
			}else{
				ChildCommonUtil.stopTxtwService(this, FloatService.class);
			}
		}
        
    }

	/**
	 * The cast is unchecked: a mismatched T fails with ClassCastException at the caller's
	 * assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T generateFindViewById(int id) {
		return (T) findViewById(id);
	}
	
}
