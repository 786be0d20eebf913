package com.lanveno.lwgj.child;

import android.app.Application;
import android.content.Intent;

import com.melsarel.child.activity.ActivateActivity;
import com.melsarel.child.activity.ChildLoginActivity;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A partner app's LWAPP_START is gated by login and activation and answered with activate_state. */
@RunWith(RobolectricTestRunner.class)
public class LwAppStartReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private int start() {
        Intent start = new Intent(LwAppStartReceiver.ACTION_START).putExtra(LwAppStartReceiver.PACKAGENAME, "com.example.game");
        String receiver = app.getPackageManager().queryBroadcastReceivers(start, 0).get(0).activityInfo.name;
        assertEquals(LwAppStartReceiver.class.getName(), receiver);
        new LwAppStartReceiver().onReceive(app, start);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent answer = sent.get(sent.size() - 1);
        assertEquals(LwAppStartReceiver.ACTION_START_CALLBACK, answer.getAction());
        return answer.getIntExtra(LwAppStartReceiver.ACTIVATE_STATE, -1);
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startIsAnsweredWithTheActivateState() {
        assertEquals(0, start());
        assertEquals(ChildLoginActivity.class.getName(), nextScreen());

        LibConstantSharedPreference.setUserIsLogin(app, true);
        LibConstantSharedPreference.setUserNeedActivate(app, true);
        assertEquals(0, start());
        assertEquals(ActivateActivity.class.getName(), nextScreen());

        LibConstantSharedPreference.setUserNeedActivate(app, false);
        assertEquals(1, start());
        assertNull(nextScreen());
    }
}
