package com.melsarel.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.util.PasswordUtil;
import com.melsarel.library.util.LibCommonUtil;

/**
 * Lock-screen entry for a manual unlock: the parent's password ends the current lock period.
 * The unlock time is stored (TimePeriodControl), reported to the server (DeviceStatusControl)
 * and broadcast to ScreenUnlockReceiver, which closes the lock pages.
 */
public class ScreenUnlockActivity extends ScreenLockBaseActivity {

	/** Same hour-precision password as the parent's exit password. */
	public static final String FORMAT_STRING = "yyyyMMddHH";

	private static ScreenUnlockActivity instance;

	private EditText edPwd;

	public static ScreenUnlockActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.screen_unlock);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
		instance = this;

		((TextView) findViewById(R.id.txt_title_bar_main_title)).setText(R.string.str_screen_unlock);
		edPwd = (EditText) findViewById(R.id.ed_pwd);
		Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(onClickListener);
		findViewById(R.id.img_title_bar_main_back).setOnClickListener(onClickListener);
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_title_bar_main_back) {
				finish();
			} else if (v.getId() == R.id.btn_confirm) {
				unlock(edPwd.getText().toString());
			}
		}
	};

	private void unlock(String pwd) {
		if (StringUtil.isEmpty(pwd)) {
			ToastUtil.ToastLengthShort(this, getString(R.string.str_input_password));
			return;
		}
		if (!PasswordUtil.checkChildPwd(this, pwd, FORMAT_STRING, null)) {
			ToastUtil.ToastLengthShort(this, getString(R.string.str_password_error));
			return;
		}
		TimePeriodControl.setManuallyUnlockTime(this, LibCommonUtil.getServiceTimeOfLocal(this));
		DeviceStatusControl.reportManuallyUnlockStatus(this);
		Intent intent = new Intent(ScreenLockActivity.ACTION_SCREEN_UNLOCK);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
