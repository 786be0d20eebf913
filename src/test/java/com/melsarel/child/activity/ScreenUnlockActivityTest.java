package com.melsarel.child.activity;

import android.app.Application;
import android.widget.EditText;

import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the lock screen: a wrong parent password leaves the lock in place. */
@RunWith(RobolectricTestRunner.class)
public class ScreenUnlockActivityTest {

    @Test
    public void wrongPasswordDoesNotUnlock() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenUnlockActivity activity = Robolectric.buildActivity(ScreenUnlockActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.ed_pwd)).setText("0000000000");
        activity.findViewById(R.id.btn_confirm).performClick();

        assertFalse(activity.isFinishing());
        assertTrue(android.text.TextUtils.isEmpty(ChildConstantSharedPreference.getManuallyUnlockDatetime(app)));
        for (android.content.Intent i : shadowOf(app).getBroadcastIntents()) {
            assertFalse(ScreenLockActivity.ACTION_SCREEN_UNLOCK.equals(i.getAction()));
        }
    }
}
