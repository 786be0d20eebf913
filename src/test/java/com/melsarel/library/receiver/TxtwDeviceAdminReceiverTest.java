package com.melsarel.library.receiver;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.melsarel.library.R;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Asking to turn the device administrator off while bound warns, opens the manage screen and covers the dialog. */
@RunWith(RobolectricTestRunner.class)
public class TxtwDeviceAdminReceiverTest {

	@Test
	public void disableRequestWhileBoundWarnsAndOpensTheManageScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setBindId(app, 1001);
		// as the system asks the admin before turning it off
		CharSequence warning = new TxtwDeviceAdminReceiver().onDisableRequested(app,
				new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED)
						.setComponent(new ComponentName(app, TxtwDeviceAdminReceiver.class)));

		assertEquals(app.getString(R.string.str_ondisable_login_tip, app.getString(R.string.application_name)), warning);
		Intent manage = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lanveno.lwgj.child.LsswNoLauncherManageActivity", manage.getComponent().getClassName());
		assertFalse(manage.getBooleanExtra("fromManually", true));
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windows = Shadow.extract(wm);
		assertEquals(1, windows.getViews().size());
		// the cover goes after its 7 s
		for (int i = 0; i < 600 && !windows.getViews().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals(0, windows.getViews().size());
	}
}
