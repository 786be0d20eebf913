package com.melsarel.library.view.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lanveno.lwgj.child.LsswNoLauncherManageActivity;
import com.melsarel.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MDialogUtilTest {

	@Test
	public void loadingDialogShowsWhileTheIndexCatchesBaseInfo() throws Exception {
		server.StandInServer.stop();
		server.StandInServer.start();
		LsswNoLauncherManageActivity index = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		MaterialDialog loading = null;
		for (Dialog d : (List<Dialog>) ShadowDialog.getShownDialogs()) {
			if (d instanceof MaterialDialog) {
				loading = (MaterialDialog) d;
			}
		}
		assertEquals(index.getString(com.lanveno.lwgj.child.R.string.tips_catch_loading),
				((TextView) loading.findViewById(R.id.dialog_message)).getText().toString());
		for (int i = 0; i < 2400 && loading.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertFalse(loading.isShowing());
	}

	@Test
	public void editorFieldIsClearedByItsRightHandIcon() {
		android.app.Activity act = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		MaterialDialog editor = MDialogUtil.showSimpleEditor(act, null, "Nick", "", (dialog, input) -> { });
		com.melsarel.library.view.XEditText field = (com.melsarel.library.view.XEditText) editor.getCustomView().findViewById(R.id.ed_nick);
		field.setText("Tom");
		shadowOf(Looper.getMainLooper()).idle();
		field.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
		assertEquals("", field.getText().toString());
	}
}
