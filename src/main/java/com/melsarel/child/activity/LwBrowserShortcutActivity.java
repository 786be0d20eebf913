package com.melsarel.child.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melsarel.child.control.BrowserControl;

/**
 * Target of the browser shortcut that ChildCommonUtil.addLwShortCut puts on the home screen:
 * opens the green browser, or offers to install it, and closes.
 */
public class LwBrowserShortcutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BrowserControl.startOrInstallLWBroswser(this);
		finish();
	}
}
