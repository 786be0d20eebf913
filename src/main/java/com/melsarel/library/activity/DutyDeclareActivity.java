package com.melsarel.library.activity;

import android.os.Bundle;

import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.R;

/**
 * Shows the disclaimer of the software.
 */
public class DutyDeclareActivity extends BaseCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_duty_declare);
		initToolbar();
		setTransparentStatusBar();
		setTopTitle(R.string.str_lib_duty_title);
	}
}
