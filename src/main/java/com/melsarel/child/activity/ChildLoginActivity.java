/*
 * Child-device login screen built on LibLoginActivity, which supplies the username and password
 * fields, the login button and the layout that this class adjusts. If the device is already marked
 * as logged in, onCreate runs the post-login flow and skips view setup. Otherwise it prefills the
 * username, and logs in at once when the launching intent carries both credentials. Unless the
 * device is an Lw machine, onResume and the login button first require an active device
 * administrator and send the user to boot or admin settings if there is none. With admin active,
 * the bind check runs either directly or when a registered receiver gets its broadcast.
 */
package com.melsarel.child.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.UMengUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.control.LoginControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.activity.LibLoginActivity;
import com.melsarel.library.control.TxtwDeviceAdminControl;
import com.melsarel.library.entity.Models;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.view.Show3gRemindDialog;

/**
 * @ClassName: ChildLoginActivity @Description:登录
 */
public class ChildLoginActivity extends LibLoginActivity {
	
	private LoginControl mLoginControl;

	private RelativeLayout rlyAccount;
	private TextView tvAccount;
	private View rlyLoginMain;
	private Button btnGotoLauncher;
	private Show3gRemindDialog show3gRemindDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the user is already logged in, the fields set by setView and setValue stay unset
		// and only runAfterLogin is called.
		if (!ChildConstantSharedPreference.getUserIsLogin(ChildLoginActivity.this)) {
			setView();
			setValue();
			setListener();
		}else{
			new LoginControl().runAfterLogin(this);
		}
		
	}
	
	private void setView()
	{
		rlyLoginMain = findViewById(R.id.rly_login_content);
		rlyAccount = (RelativeLayout) findViewById(R.id.rly_account);
		tvAccount = (TextView) findViewById(R.id.tv_account);
		btnGotoLauncher = (Button)findViewById(R.id.btn_goto_launcher);
	}
	
	private void setValue()
	{
		tvForgetPwd.setVisibility(View.INVISIBLE);
		rlyLogin.setBackgroundResource(R.drawable.login_global_bg);
		mLoginControl = new LoginControl();
		// The last stored child login name is shown first; credentials from the intent below
		// overwrite it.
		edUsername.setText(ChildConstantSharedPreference.getChildLoginUserName(this));
		//传入帐号密码时直接登录
		String username = getIntent().getStringExtra("username");
		String password = getIntent().getStringExtra("password");
		// Both extras must be non-empty for the automatic login; if only one is present, the
		// stored name stays in the field.
		if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)){
			edUsername.setText(username);
			edPwd.setText(password);
			mLoginControl.loginEvent(this, getUserEntity(this, username, password));
		}
	}
	
	private void setListener()
	{
		btnLogin.setOnClickListener(new WidgetOnClickListener());
		btnGotoLauncher.setOnClickListener(new WidgetOnClickListener());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Runs on every resume, so the state is checked again when the user returns from the boot
		// or admin settings page.
		if(!CustomMachineUtil.isLwMachine(this))
		{
			//激活设备
			TxtwDeviceAdminControl mTxtwDeviceAdminControl = new TxtwDeviceAdminControl();
			if(!mTxtwDeviceAdminControl.isAdminActive(this))
			{
				// If the model needs boot permission before activation and this package may not
				// start at boot, the boot settings page opens; otherwise the admin activation
				// request starts.
				if(Models.isActiveAdminNeedBoot()
						&& !ChildCommonUtil.isEnableBootFromPackageName(this, this.getPackageName()))
				{
					ToastUtil.ToastLengthShort(ChildLoginActivity.this, ChildLoginActivity.this.getString(R.string.str_activate_boot_tip));
					ChildCommonUtil.jumpZTEBootSetting(this);
				}
				else
				{
					ToastUtil.ToastLengthShort(ChildLoginActivity.this, ChildLoginActivity.this.getString(R.string.str_activate_device_tip));
					mTxtwDeviceAdminControl.startAdminActive(this);
				}
				
			}else{
				// When no activation is needed, the bind check waits for the checkbind broadcast
				// while the 3G reminder dialog shows. The dialog object is created once and reused
				// on later resumes.
				if(!LibConstantSharedPreference.getUserNeedActivate(this))
				{
					registerBroadcast(this);
					if (show3gRemindDialog == null) {
						show3gRemindDialog = new Show3gRemindDialog();
					}
					show3gRemindDialog.show3GNetDialog(this);
				}
				else{
					new LoginControl().checkChildDeviceIsBind(this);
				}
			}
		}
	}
	
	private class WidgetOnClickListener implements android.view.View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (btnLogin == v) {//登陆
				if(!CustomMachineUtil.isLwMachine(ChildLoginActivity.this))
				{
					//激活设备
					TxtwDeviceAdminControl mTxtwDeviceAdminControl = new TxtwDeviceAdminControl();
					
					if(!mTxtwDeviceAdminControl.isAdminActive(ChildLoginActivity.this))
					{
						if(Models.isActiveAdminNeedBoot()
								&& !ChildCommonUtil.isEnableBootFromPackageName(ChildLoginActivity.this, 
										ChildLoginActivity.this.getPackageName()))
						{
							ToastUtil.ToastLengthShort(ChildLoginActivity.this, ChildLoginActivity.this.getString(R.string.str_activate_boot_tip));
							ChildCommonUtil.jumpZTEBootSetting(ChildLoginActivity.this);
						}
						else
						{
							ToastUtil.ToastLengthShort(ChildLoginActivity.this, ChildLoginActivity.this.getString(R.string.str_activate_device_tip));
							mTxtwDeviceAdminControl.startAdminActive(ChildLoginActivity.this);
						}

						// Without an active admin, no login request is sent; the user has to
						// activate and then tap again.
						return;
					}
				}
				
				UMengUtil.onEvent(ChildLoginActivity.this, ChildLoginActivity.this.getString(R.string.umeng_event_login_child));
				
				mLoginControl.loginEvent(ChildLoginActivity.this, ChildLoginActivity.getUserEntity(v.getContext(), 
		    			edUsername.getText().toString(), edPwd.getText().toString()));
			}else if(v == btnGotoLauncher){//进入桌面
				// Marks the user as logged in before leaving, so a later onCreate takes the
				// runAfterLogin branch.
				ChildConstantSharedPreference.setUserIsLogin(ChildLoginActivity.this, true);
				ChildCommonUtil.childGoToDesk(ChildLoginActivity.this);
			}
		}
	}

	public static UserEntity getUserEntity(Context context, String userName,
			String pwd) {
		UserEntity userEntity = new UserEntity();
		userEntity.setUserName(userName);
		userEntity.setPassword(pwd);
		userEntity.setMode(0);
		userEntity.setType(OemConstantSharedPreference.getApkOemType(context));
		
		// Writes age group 1 to preferences on every call and then reads it back, so the entity
		// carries whatever getAgeGroup returns after that write.
		LibConstantSharedPreference.setAgeGroup(context, 1);
		
		userEntity.setAgeGroup(LibConstantSharedPreference.getAgeGroup(context));
		return userEntity;
	}

	public void setCheckSuccessed(Boolean check){
		// true swaps the login form for the current-account row, which shows the login name; false
		// shows the form and hides the row.
		rlyLoginMain.setVisibility(check ? View.GONE : View.VISIBLE);
		rlyAccount.setVisibility(check ? View.VISIBLE : View.GONE);
		if(check)
			tvAccount.setText(getString(R.string.str_current_account, ChildCommonUtil.getLoginUserName(ChildLoginActivity.this)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ungisterBroadcast(this);
	}

	/**
	 * Each checkbind broadcast starts a fresh bind check with a new LoginControl.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new LoginControl().checkChildDeviceIsBind(ChildLoginActivity.this);
		}
	};
	
	/**
	 * 注册广播
	 */
	private void registerBroadcast(Context context) {
		// Removing any earlier registration first keeps repeated onResume calls from stacking
		// registrations of the same receiver.
		ungisterBroadcast(context);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.txtws.action.checkbind");

		context.registerReceiver(receiver, mIntentFilter);
	}

	/**
	 * 关闭广播
	 */
	private void ungisterBroadcast(Context context) {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, as in onDestroy when onResume never reached registration; the exception is
		// caught and only printed.
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
