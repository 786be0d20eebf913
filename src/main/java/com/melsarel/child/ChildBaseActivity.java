package com.melsarel.child;

import android.app.Activity;

/**
 * Base of the child screens that need a plain (non-compat) window, for example
 * ScreenLockContactActivity, which asks for FEATURE_CUSTOM_TITLE before setContentView.
 * It adds nothing to Activity, so subclasses are free to request window features.
 */
public class ChildBaseActivity extends Activity {

}
