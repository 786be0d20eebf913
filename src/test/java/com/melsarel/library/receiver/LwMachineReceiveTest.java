package com.melsarel.library.receiver;

import android.app.Application;
import android.content.Intent;

import com.melsarel.library.R;
import com.melsarel.library.data.listener.SilentUnInstallListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Lw firmware's install and uninstall results. */
@RunWith(RobolectricTestRunner.class)
public class LwMachineReceiveTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void firmwareSends(Intent intent) {
		new LwMachineReceive().onReceive(app, intent);
	}

	@Test
	public void installResultIsAnnouncedOrFallsBackToTheInstaller() {
		firmwareSends(new Intent(LwMachineReceive.installAppCompleteAction).putExtra("packageName", "com.example.game"));
		assertEquals(app.getString(R.string.str_install_sucess), ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.melsarel.install.compelted", sent.get(sent.size() - 1).getAction());

		File apk = new File(app.getExternalFilesDir("download"), "game.apk");
		firmwareSends(new Intent(LwMachineReceive.installAppCompleteAction).putExtra("apkFilePath", apk.getAbsolutePath()));
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("content://com.lanveno.lwgj.child.fileprovider/external_files/download/game.apk", installer.getDataString());
	}

	@Test
	public void uninstallResultReachesTheWaitingScreens() {
		final Object[] heard = new Object[2];
		SilentUnInstallListener.addListener((code, pkg) -> { heard[0] = code; heard[1] = pkg; });
		firmwareSends(new Intent(LwMachineReceive.deleteAppCompleteAction).putExtra("packageName", "com.example.game").putExtra("returnCode", 1));
		assertEquals(app.getString(R.string.str_unInstall_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(1, heard[0]);
		assertEquals("com.example.game", heard[1]);
	}
}
