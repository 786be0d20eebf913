package com.melsarel.child.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanveno.lwgj.child.AppStart;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherGuidePageTest {

    @Test
    public void newUserIsRoutedToLogin() {
        assertEquals(ChildLoginActivity.class, AppStart.startApp().getClass());
    }

    @Test
    public void loggedInGoesToDeskAndPendingActivationToActivate() {
        Application app = RuntimeEnvironment.getApplication();
        ChildConstantSharedPreference.setUserIsLogin(app, true);
        assertEquals(ChildCommonUtil.getLauncherClassName(app), nextScreen(app));

        LibConstantSharedPreference.setUserNeedActivate(app, true);
        assertEquals(ActivateActivity.class.getName(), nextScreen(app));
    }

    private static String nextScreen(Application app) {
        Robolectric.buildActivity(LauncherGuidePage.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }
}
