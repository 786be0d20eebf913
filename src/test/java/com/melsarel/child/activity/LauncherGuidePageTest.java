package com.melsarel.child.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lanveno.lwgj.child.AppStart;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.control.YoushiLoginControl;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        return startedScreen(app);
    }

    private static String startedScreen(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void partnerStartReturnsALoggedInUserToThePartnerApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChildConstantSharedPreference.setUserIsLogin(app, true);
        ComponentName partner = new ComponentName(ChildSystemInfo.YOUSHI_PACKAGENAME, "partner.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(partner);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(partner, launcher);

        Intent fromPartner = new Intent(app, LauncherGuidePage.class)
                .putExtra(YoushiLoginControl.EXTRA_FROM, ChildSystemInfo.YOUSHI_PACKAGENAME);
        LauncherGuidePage page = Robolectric.buildActivity(LauncherGuidePage.class, fromPartner).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertEquals(partner.getClassName(), startedScreen(app));
        assertTrue(page.isFinishing());
    }
}
