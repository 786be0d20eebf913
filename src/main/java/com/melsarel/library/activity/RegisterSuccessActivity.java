/*
 * Shows the account and password of a newly registered user, passed as intent extras, and forwards
 * them to a login screen. setValue fills the fields and an optional button text; the button click
 * builds an explicit login intent, passes both values under the same keys and finishes this
 * screen.
 */
package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.R;

/**
 * 注册成功页面 
 */
public class RegisterSuccessActivity extends BaseCompatActivity {

	private TextView tvAccount;
	
	private TextView tvPassword;
	
	private Button btnExperience;
	
	private String username, password;
	
	public static final String KEY_USERNAME = "username";
	
	public static final String KEY_PASSWORD = "password";
	
	public static final String KEY_BUTTON_TEXT = "button_text";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_success);

		setView();
		
		setValue();
		
		setListener();
	}
	
	/** 设置View */
	private void setView() {

		initToolbar();
		
		setTransparentStatusBar();

		tvAccount = (TextView) findViewById(R.id.tv_account);

		tvPassword = (TextView) findViewById(R.id.tv_password);

		btnExperience = (Button) findViewById(R.id.btn_experience);
	}
	
	/** 设置值 */
	private void setValue() {
		setTopTitle(R.string.str_register_success);
		
		username = getIntent().getStringExtra(KEY_USERNAME);
		
		password = getIntent().getStringExtra(KEY_PASSWORD);
		
		String strButtonText = getIntent().getStringExtra(KEY_BUTTON_TEXT);
		
		// The button keeps its layout text unless a non-empty KEY_BUTTON_TEXT extra is given.
		if(!StringUtil.isEmpty(strButtonText)) {
			btnExperience.setText(strButtonText);
		}
		
		// A missing username or password shows a failure toast and leaves the account fields
		// blank; the button listener is still set afterwards by setListener.
		if(StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {//获取值失败
			ToastUtil.ToastLengthShort(RegisterSuccessActivity.this, getString(R.string.str_operate_fail));
			
			return;
		}
		
		tvAccount.setText(username);
		
		tvPassword.setText(password);
	}

	private void setListener() {
		btnExperience.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_experience) {
				
				Intent intent = new Intent();
				
				// The login class is chosen by package: one specific child package targets its
				// ChildLoginActivity, while any other package uses
				// <package>.activity.ParentLoginActivity, e.g. package a.b gives
				// a.b.activity.ParentLoginActivity.
				if (getPackageName().equals("com.lanveno.lwgj.child")) {
					intent.setClassName("com.lanveno.lwgj.child", "com.melsarel.child.activity.ChildLoginActivity");
				} else {
					intent.setClassName(getPackageName(), getPackageName() + ".activity.ParentLoginActivity");
				}
				
				// The login intent reuses KEY_USERNAME and KEY_PASSWORD as its extra keys.
				intent.putExtra(KEY_USERNAME, username);
				
				intent.putExtra(KEY_PASSWORD, password);

				StartActivityUtil.startActivity(RegisterSuccessActivity.this, intent);
				
				// Finishing removes this screen, so going back from the login screen does not
				// return here.
				finish();
			}
		}
	};

}
