package com.melsarel.child.activity;

import android.os.Bundle;
import android.view.View;

import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;

/**
 * Shown once after the first login (NoLauncherBaseActivity): tells the child to have the parent
 * install the parent app. Any tap closes it.
 */
public class ParentDownloadGuideActivity extends ChildBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parent_download_guide);
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
