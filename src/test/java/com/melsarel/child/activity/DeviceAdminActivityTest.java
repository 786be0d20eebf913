package com.melsarel.child.activity;

import android.app.Application;
import android.content.Intent;

import com.melsarel.library.receiver.TxtwDeviceAdminReceiver;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Once device admin is enabled the relay opens the desk and closes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdminActivityTest {

    @Test
    public void adminEnabledOpensTheLauncherAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        OemConstantSharedPreference.setHaveDeskSate(app, 1);
        DeviceAdminActivity activity = Robolectric.buildActivity(DeviceAdminActivity.class).setup().get();

        new TxtwDeviceAdminReceiver().onEnabled(app, new Intent());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanveno.lwgj.child.Launcher", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(TxtwDeviceAdminReceiver.mDeviceAdminInterface);
    }
}
