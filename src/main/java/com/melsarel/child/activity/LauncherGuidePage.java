/*
 * Shows a guide layout for 1.5 s, then marks the guide as used and routes the user. The route goes
 * to activation when a logged-in user still needs it. Otherwise it lets the EdurrtLoginControl and
 * YoushiLoginControl checks take over, and failing that starts the web-time and rocket services
 * and opens the desk or the login screen.
 */
package com.melsarel.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelmetia.txtw.service.WebTimeControlService;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.R;
import com.melsarel.child.control.EdurrtLoginControl;
import com.melsarel.child.control.LowVersionUpgradeControl;
import com.melsarel.child.control.YoushiLoginControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

public class LauncherGuidePage extends BaseCompatActivity{

	/**
	 * Delay in milliseconds before the handler marks the guide used and routes onward.
	 */
	private final int DEFAULT_SHOW_TIME = 1500;
	// 此字段只是标识引导页已使用过
	private static final int GUIDE_USED = 1;
	
	private final int HANDLER_WHAT_NEXT = 1;
	
	/**
	 * Fires once, after DEFAULT_SHOW_TIME; the page finishes after routing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ChildConstantSharedPreference.setGuideIsUsed(LauncherGuidePage.this,
					GUIDE_USED);
			gotoLauncher();
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.launcher_guide_page);
		setTransparentStatusBar();
		mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_NEXT, DEFAULT_SHOW_TIME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending message keeps routing from running after the page is destroyed
		// early.
		mHandler.removeMessages(HANDLER_WHAT_NEXT);
	}
	
	private void gotoLauncher() {
		// 设置为非单包升级，此处如果是单包升级 会设置true
		ChildConstantSharedPreference.setIsSinglePackage(this,false);

		// Activation takes priority, and in that branch no services are started.
		if (ChildConstantSharedPreference.getUserIsLogin(this) && LibConstantSharedPreference.getUserNeedActivate(this)) {
			Intent intent = new Intent(this,ActivateActivity.class);
			startActivity(intent);
		} else {
			if (CustomMachineUtil.isLwMachine(this)) {
				ChildCommonUtil.addLwShortCut(this);
			}
			
			// A true result from either login check returns without starting services or opening
			// the desk.
			boolean isLogin = new EdurrtLoginControl().isEdurrt(this, getIntent());
			if (isLogin) {
				return;
			}
			
			boolean youshiLogin = new YoushiLoginControl().isYoushi(this, getIntent());
			if (youshiLogin) {
				return;
			}

			// 启动时，开启webTimeService服务
			ChildCommonUtil.startTxtwService(this, WebTimeControlService.class);
			
			// 开启一键清理服务
			RocketService.startRocketService(this);
			
			// Custom machines, low-version upgrades and logged-in users go straight to the desk;
			// everyone else sees the login screen.
			if (CustomMachineUtil.isOrdinaryCustomMachine(this)
					|| new LowVersionUpgradeControl().isLowVersionUpgrade(this)
					|| ChildConstantSharedPreference.getUserIsLogin(this)) {
				ChildCommonUtil.childGoToDesk(this);
				finish();
			} else {
				StartActivityUtil.startActivity(this, ChildLoginActivity.class);
				finish();
			}
		}
	}

}
