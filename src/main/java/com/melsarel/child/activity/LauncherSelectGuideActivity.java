package com.melsarel.child.activity;

import android.os.Bundle;
import android.view.View;

import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildCommonUtil;

/**
 * Guide shown when this launcher is not the default home (TxtwService.checkDeskAndSetting): the
 * button clears the current default and brings up the home chooser. It may stay open during the
 * lock (ScreenLockControl.allowOnScreenLock).
 */
public class LauncherSelectGuideActivity extends ChildBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_guide_main);
		findViewById(R.id.btn_launcher_guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChildCommonUtil.selectDefaultLauncher(LauncherSelectGuideActivity.this);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the chooser with this app as home: nothing more to guide.
		if (ChildCommonUtil.checkLwHome(this)) {
			finish();
		}
	}
}
