package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.pelmetia.txtw_lib.activity.LauncherSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The no-desktop home's green-net row held back by the fee reminder, and its settings entry. */
@RunWith(RobolectricTestRunner.class)
public class NoLauncherTest {

    @Test
    public void feeReminderHoldsBackTheGreenNetAndSettingsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        ChildConstantSharedPreference.setChildUserName(app, "child01");
        LibConstantSharedPreference.setIsReminder(app, true);
        NoLauncher desk = Robolectric.buildActivity(NoLauncher.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        desk.findViewById(R.id.lly_green_net).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("child01"));
        assertNull(shadowOf(app).getNextStartedActivity());

        desk.findViewById(R.id.tv_setting_manage).performClick();
        assertTrue(TxtwService.notLauncherStartSeting);
        assertEquals(LauncherSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
