package com.melsarel.child.activity;

import com.lanveno.lwgj.child.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherGuidePageTest {

    @Test
    public void newUserIsRoutedToLogin() {
        assertEquals(ChildLoginActivity.class, AppStart.startApp().getClass());
    }
}
