package com.melsarel.library.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.R;

/**
 * Login screen of the library: shows the layout lib_login_main and hands its views (account,
 * password, login button, "forgot password" link and the screen background) to the subclass, which
 * does the login itself.
 */
public class LibLoginActivity extends BaseCompatActivity {

	protected View rlyLogin;
	protected EditText edUsername;
	protected EditText edPwd;
	protected Button btnLogin;
	protected TextView tvForgetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_login_main);
		rlyLogin = findViewById(R.id.rly_login);
		edUsername = (EditText) findViewById(R.id.ed_username);
		edPwd = (EditText) findViewById(R.id.ed_pwd);
		btnLogin = (Button) findViewById(R.id.btn_login);
		tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		setTransparentStatusBar();
	}
}
