/*
 * Lets someone with the right password remove the child-side app from the device. A button click
 * checks the password in one of two ways: a server check through CheckPasswordFJYDControl for one
 * OEM type, or a local check in PasswordUtil. On success the pending timeout is cleared and the
 * static QuickUnInstall flag is set. The parent may then be texted from a background task,
 * device-admin rights are dropped and the package uninstall is launched. A wrong local password
 * arms a single 70-second timer that closes the screen, and the lifecycle callbacks keep resetting
 * the shared LibSystemInfo.UPLOAD_TXTW_SOFT flag.
 */
package com.melsarel.child.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.control.CheckPasswordFJYDControl;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.dao.ParentSetDao;
import com.melsarel.child.entity.ParentSetEntity;
import com.melsarel.child.listener.CheckPassword;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.child.util.PasswordUtil;
import com.melsarel.library.control.TxtwDeviceAdminControl;
import com.melsarel.library.entity.Models;
import com.melsarel.library.factory.ModifyParentPhoneFactory;
import com.melsarel.library.homekey.HomeWatcher;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;

import java.util.Map;

public class QuickUnInstallActivity extends ChildBaseActivity {

	private TextView tvAccount;

	private EditText edtPwd;

	private Button btn;

	private TxtwDeviceAdminControl txtwDeviceAdminControl;

	/**
	 * Shared static state: set true after a password passes on either path, and cleared again on
	 * every onResume.
	 */
	public static boolean QuickUnInstall = false;

	// 当前Activity第几次执行onResume方法
	private int isFirst = 0;

	public static final String SEND_SMS_FOR_UNINSTALL = "sendSms";

	private static final int FINISH_ACTIVITY = 0;
	// 操作超时时间 秒
	private static final int OPERATE_TIME_OUT = 70;

	/**
	 * Wall-clock time in milliseconds of the first wrong local password. Zero means no timeout is
	 * armed yet, so the 70-second timer is posted only once per activity instance.
	 */
	private long firstInputError;

	/**
	 * Runs on the main thread, so the delayed FINISH_ACTIVITY message can show a toast and close
	 * the screen directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FINISH_ACTIVITY) {
				ToastUtil.ToastLengthShort(QuickUnInstallActivity.this, getString(R.string.str_unstall_timeout));
				QuickUnInstallActivity.this.finish();
			}
		}
	};

	public static final int WATCH_HOME = 0;
	public static final String FORMAT_STRING = "yyyyMMddHH";
	public static final String TYPE_STR = "TX_UNINSTALL";

	private ProgressDialog mProgressDialog;

	private boolean sendSmsForUninstall;

	private boolean isLogin;
	private ImageView icon;

	/**
	 * Receives the result of the asynchronous server check. Success repeats the local success
	 * path. On failure, a non-null "msg" in the map is shown in place of the generic
	 * password-error toast. This path never arms the timeout.
	 */
	private CheckPassword mCheckPassword = new CheckPassword() {

		@Override
		public void onCheckPassword(Map<String, Object> map) {

			// 密码验证成功
			if (RetStatus.isAccessServiceSucess(map)) {
				handler.removeMessages(FINISH_ACTIVITY);
				QuickUnInstall = true;
				reportDeviceStatus();
			} else {
				if (map != null && map.get("msg") != null) {
					ToastUtil.ToastLengthShort(QuickUnInstallActivity.this, (String) map.get("msg"));
					return;
				}
				// 密码错误
				if (RetStatus.getServiceCode(map) == -2) {
					ToastUtil.ToastLengthShort(QuickUnInstallActivity.this, (getResources().getString(R.string.str_password_error)));
				} else {
					ToastUtil.ToastLengthShort(QuickUnInstallActivity.this, (getResources().getString(R.string.str_password_error)));
				}


			}

		}
	};

	/**
	 * setView must run before setVaule, which writes into the bound views and creates
	 * txtwDeviceAdminControl for the later callbacks. With no stored child user name, the
	 * uninstall is launched at once without a password and the screen finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_uninstall_main);
		setView();
		setVaule();
		setListener();
		LibSystemInfo.UPLOAD_TXTW_SOFT = false;
		if (StringUtil.isEmpty(ChildConstantSharedPreference.getChildUserName(this))) {
			LibSystemInfo.UPLOAD_TXTW_SOFT = true;
			LibCommonUtil.unInstallByPackageName(this, "com.lanveno.lwgj.child");
			finish();
		}
		if (Models.isDevcieAdminActivity()) {
			if (!txtwDeviceAdminControl.isAdminActive(this)) {
			}
		}

	}

	private void setListener() {
		btn.setOnClickListener(new WidgetOnClickListener());
	}

	private void setVaule() {
		// When the launching intent lacks this extra, the parent is notified by default.
		sendSmsForUninstall = getIntent().getBooleanExtra(SEND_SMS_FOR_UNINSTALL, true);
		txtwDeviceAdminControl = new TxtwDeviceAdminControl();
		tvAccount.setText(ChildConstantSharedPreference.getChildUserName(this));
		icon.setImageResource(R.drawable.tip_logo_small48_child);
	}

	private void setView() {
		tvAccount = (TextView) findViewById(R.id.uninstall_tv_account);
		edtPwd = (EditText) findViewById(R.id.unlock_pwd);
		btn = (Button) findViewById(R.id.unlock_button);
		icon = (ImageView) findViewById(R.id.iv_icon);
	}

	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			String pwd = edtPwd.getText().toString();
			if (StringUtil.isEmpty(pwd)) {
				ToastUtil.ToastLengthLong(QuickUnInstallActivity.this, getString(R.string.str_input_pwd_not_null));
				return;
			}
			
			if ("FJYD".equals(OemConstantSharedPreference.getApkOemType(QuickUnInstallActivity.this))) {

				if (StringUtil.isEmpty(pwd)) {
					ToastUtil.ToastLengthShort(arg0.getContext(), arg0.getContext().getString(R.string.str_input_password));
					return;
				}
				// Returns right after starting the request, so the local check below is skipped;
				// the answer arrives later in mCheckPassword.
				new CheckPasswordFJYDControl(mCheckPassword).checkPasswordGzrrt(QuickUnInstallActivity.this, pwd);
				return;
			}

			// 验证密码，错误则提示用户
			boolean checkChildPwd = PasswordUtil.checkChildPwd(arg0.getContext(), pwd, FORMAT_STRING, TYPE_STR);
			// Same success steps as in mCheckPassword. The timeout message is removed first so it
			// cannot close the screen during the uninstall.
			if (checkChildPwd) {
				handler.removeMessages(FINISH_ACTIVITY);
				QuickUnInstall = true;
				reportDeviceStatus();
			} else {
				toastInputErrorPasswrodWarn();
			}
		}

	}

	/**
	 * Example: the first error at time t arms the 70 s finish message. A second error 25.9 s later
	 * gives (25900 / 1000) = 25 by integer division, so the toast shows 70 - 25 = 45 seconds left.
	 */
	private void toastInputErrorPasswrodWarn() {
		if (firstInputError == 0) {
			handler.sendEmptyMessageDelayed(FINISH_ACTIVITY, OPERATE_TIME_OUT * 1000);
			firstInputError = System.currentTimeMillis();
		}
		long timeInterval = OPERATE_TIME_OUT - (System.currentTimeMillis() - firstInputError) / 1000;
		ToastUtil.ToastLengthLong(this, getString(R.string.str_input_pwd_countdown, "" + timeInterval));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts resumes. startActivityForResult reads this count to keep the screen open only on
		// the first resume while admin is active.
		isFirst++;
		QuickUnInstall = false;
		LibSystemInfo.UPLOAD_TXTW_SOFT = false;
		if (ChildSystemInfo.REPORT_DEVICE_STATUS) {
			ChildSystemInfo.REPORT_DEVICE_STATUS = false;
			DeviceStatusControl.addReportStatusTask(this, 0, "QuickUnInstallActivity onResume", true);
		}
	}

	// 发送成功卸载信息
	private void reportDeviceStatus() {
		// With a network, the optional text request is handed to a background task, and the
		// uninstall starts without waiting for its result. Offline, the notification is skipped.
		if (NetWorkUtil.isNetworkAvailable(this)) {
			mProgressDialog = DialogUtil.getProgressDialog(this);
			mProgressDialog.show();
			if (sendSmsForUninstall) {
				sendSmsOfChildUninstall(QuickUnInstallActivity.this);
			}
			DialogUtil.dismissProgressDialog(this, mProgressDialog);
			unInstallSelf();
		} else {
			unInstallSelf();
		}
	}

	/**
	 * An active device-admin app cannot be uninstalled on Android, so admin rights are removed
	 * first. The flag is left true only when admin was not active.
	 */
	private void unInstallSelf() {
		LibSystemInfo.UPLOAD_TXTW_SOFT = true;
		if (txtwDeviceAdminControl.isAdminActive(this)) {
			TxtwDeviceAdminControl.removeAdminActive(this);
			LibSystemInfo.UPLOAD_TXTW_SOFT = false;
		}
		LibCommonUtil.unInstallByPackageName(this, "com.lanveno.lwgj.child");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		LibSystemInfo.UPLOAD_TXTW_SOFT = false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		LibSystemInfo.UPLOAD_TXTW_SOFT = false;
		// Leaving by Back asks again for device-admin activation.
		txtwDeviceAdminControl.startDeviceAdminActive(this);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Every startActivityForResult call from this activity passes through here. Request code
		// 100 relaunches this screen. Any other code finishes it, unless admin is active and this
		// is the first resume. The requested intent is still started through super in every case.
		switch (requestCode) {
		case 100:
			StartActivityUtil.startActivity(QuickUnInstallActivity.this, QuickUnInstallActivity.class);
			break;
		default:
			boolean isAdminActive = txtwDeviceAdminControl.isAdminActive(this);
			if (isAdminActive && isFirst == 1) {

			} else {
				finish();
			}
			break;
		}
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onDestroy() {
		LibSystemInfo.UPLOAD_TXTW_SOFT = false;

		// Drops a pending timeout so its toast and finish cannot run after the activity is gone.
		handler.removeMessages(FINISH_ACTIVITY);
		super.onDestroy();
	}

	// 发送彻底卸载时短信通知家长
	private String strContent;

	public void sendSmsOfChildUninstall(final Context context) {
		ParentSetDao parentSetDao = new ParentSetDao(context);
		ParentSetEntity parentSetEntity = parentSetDao.getParentSetEntity();
		// The message names the parent's nickname from the stored parent settings. When there are
		// no settings or the nickname is empty, it uses the device ID instead.
		if (parentSetEntity == null || StringUtil.isEmpty(parentSetEntity.getNick())) {
			strContent = context.getString(R.string.str_child_uninstall_tip, OemConstantSharedPreference.getOemName(context), PhoneInfoUtil.getDeviceID(context),
					context.getString(R.string.str_green_type));

		} else {
			strContent = context.getString(R.string.str_child_uninstall_tip, OemConstantSharedPreference.getOemName(context), parentSetEntity.getNick(),
					context.getString(R.string.str_green_type));
		}

		if (!StringUtil.isEmpty(strContent)) {
			AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

				@Override
				public Void call() {
					return null;
				}
			}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

				@Override
				public Map<String, Object> call(AsyncTaskEmulate.IProgressListener asyncProgressListener) {
					Map<String, Object> httpRet = null;
					// Returns null, so nothing is sent, when the remind switch is off. Otherwise
					// the bound phone is used with a final argument of 0, or the child user name
					// with 1 when no phone is bound.
					boolean remindPush = ChildConstantSharedPreference.getRemindAlarmSwitch(context);
					if (!remindPush) {
						return httpRet;
					}
					String bindPhone = ChildConstantSharedPreference.getBindPhone(context);
					if (!StringUtil.isEmpty(bindPhone)) {
						httpRet = new ModifyParentPhoneFactory().sendMsgToBindParentPhone(context, bindPhone, strContent, 0);
					} else {

						httpRet = new ModifyParentPhoneFactory().sendMsgToBindParentPhone(context, ChildConstantSharedPreference.getChildUserName(context), strContent,
								1);
					}
					return httpRet;
				}
			}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

				// The send result is not read; the uninstall has usually already been launched by
				// the time it arrives.
				@Override
				public void handle(Map<String, Object> result) {

				}
			}, null);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Each time the window loses focus, HomeWatcher.sendGlobalactionsBroadcast is called
		// before the normal handling.
		if (!hasFocus) {
			HomeWatcher.sendGlobalactionsBroadcast(this);
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
