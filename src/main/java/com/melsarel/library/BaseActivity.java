package com.melsarel.library;

import android.app.Activity;

/**
 * Base of the library's plain screens (no fragments, no title bar helpers).
 */
public class BaseActivity extends Activity {
}
