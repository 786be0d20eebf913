package com.melsarel.library;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the library's screens that host support fragments and set their own title bar.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
