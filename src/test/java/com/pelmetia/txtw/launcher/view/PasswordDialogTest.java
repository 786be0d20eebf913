package com.pelmetia.txtw.launcher.view;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanveno.lwgj.child.NoLauncher;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leaving child mode from the desk takes the parent password, then wipes login and bind. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneLeavesChildMode() throws Exception {
		server.StandInServer.start();
		final Application app = RuntimeEnvironment.getApplication();
		ChildConstantSharedPreference.setChildUserName(app, "child01");
		ChildConstantSharedPreference.setChildPwd(app, "123456");
		ChildConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);
		NoLauncher desk = Robolectric.buildActivity(NoLauncher.class).setup().get();

		exitWith(desk, "000000");
		assertEquals(app.getString(R.string.str_password_error), ShadowToast.getTextOfLatestToast());
		assertTrue(ChildConstantSharedPreference.getUserIsLogin(app));

		exitWith(desk, "123456");
		dialogView().findViewById(com.melsarel.library.R.id.btn_positive).performClick();
		for (int i = 0; i < 2400 && ChildConstantSharedPreference.getUserIsLogin(app); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(false, ChildConstantSharedPreference.getUserIsLogin(app));
		assertEquals(-1, LibConstantSharedPreference.getBindId(app));
		assertTrue(StringUtil.isEmpty(ChildConstantSharedPreference.getChildUserName(app)));
	}

	private static void exitWith(NoLauncher desk, String password) {
		desk.findViewById(R.id.tv_exit_out_manage).performClick();
		((EditText) dialogView().findViewById(com.melsarel.message.R.id.edit_password)).setText(password);
		dialogView().findViewById(com.melsarel.library.R.id.btn_positive).performClick();
	}

	private static View dialogView() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog.getWindow().getDecorView();
	}
}
