package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

/**
 * The learning resources entrance: exams, the bookstore and synchronized teaching, behind the
 * same login, activation and binding checks as the exams.
 */
public class LearnMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!LibConstantSharedPreference.getUserIsLogin(this)) {
			StartActivityUtil.startActivityByClassName(this, "com.melsarel.child.activity.ChildLoginActivity");
			finish();
			return;
		} else if (LibConstantSharedPreference.getUserNeedActivate(this)) {
			StartActivityUtil.startActivityByClassName(this, "com.melsarel.child.activity.ActivateActivity");
			finish();
			return;
		} else if (LibConstantSharedPreference.getBindId(this) == -1) {
			try {
				LibCommonUtil.startLauncherGuidePage(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			return;
		}
		setContentView(R.layout.learn_resource_main);
		findViewById(R.id.tv_learn_exam).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LearnMainActivity.this, WinExamActivity.class));
			}
		});
		findViewById(R.id.tv_learn_bookstore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LearnMainActivity.this, BookstoreActivity.class));
			}
		});
		findViewById(R.id.tv_learn_sync_teach).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivityUtil.startActivityByClassName(LearnMainActivity.this,
						"com.lanveno.study.activity.SynchronizationTeachFirstIn");
			}
		});
	}
}
