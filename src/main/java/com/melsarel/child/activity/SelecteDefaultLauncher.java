package com.melsarel.child.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melsarel.child.util.ChildCommonUtil;

/**
 * Extra HOME candidate that ChildCommonUtil enables for a moment so that the system drops the
 * saved default home and shows the chooser. If it is picked, it hands over to the desk.
 */
public class SelecteDefaultLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChildCommonUtil.childGoToDesk(this);
		finish();
	}
}
