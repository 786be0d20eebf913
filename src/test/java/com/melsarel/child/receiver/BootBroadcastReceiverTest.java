package com.melsarel.child.receiver;

import android.app.Application;
import android.content.Intent;

import com.melsarel.child.ChildApplication;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BOOT_COMPLETED starts the push and guard services only for a logged-in child. */
@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

    private List<String> startedServices(Application app) {
        List<String> names = new ArrayList<String>();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void bootWhenLoggedInStartsPushAndGuardServices() {
        Application app = RuntimeEnvironment.getApplication();
        LibConstantSharedPreference.setUserIsLogin(app, true);
        ChildApplication.getChildApplication().setBootCompleted(false);

        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<String> names = startedServices(app);
        assertTrue(names.toString(), names.contains(PushService.class.getName()));
        assertTrue(names.toString(), names.contains(TxtwService.class.getName()));
        assertTrue(ChildApplication.getChildApplication().isBootCompleted());
    }

    @Test
    public void bootWhenLoggedOutStartsNoGuardService() {
        Application app = RuntimeEnvironment.getApplication();
        LibConstantSharedPreference.setUserIsLogin(app, false);
        ChildApplication.getChildApplication().setBootCompleted(false);

        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<String> names = startedServices(app);
        assertFalse(names.toString(), names.contains(TxtwService.class.getName()));
        assertFalse(names.toString(), names.contains(PushService.class.getName()));
    }

    @Test
    public void shutdownIsNotTakenForABoot() {
        Application app = RuntimeEnvironment.getApplication();
        LibConstantSharedPreference.setUserIsLogin(app, true);
        ChildApplication.getChildApplication().setBootCompleted(false);

        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));

        List<String> names = startedServices(app);
        assertTrue(names.toString(), names.isEmpty());
        assertFalse(ChildApplication.getChildApplication().isBootCompleted());
    }
}
