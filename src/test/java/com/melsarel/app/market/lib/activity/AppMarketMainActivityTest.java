package com.melsarel.app.market.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.receiver.InstallCompleteBroadcastReceiver;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.download.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppMarketMainActivityTest {

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	@Test
	public void installCompleteBroadcastTurnsTheRowToOpen() throws Exception {
		server.StandInServer.stop();
		server.StandInServer.start();
		AppMarketMainActivity market = Robolectric.buildActivity(AppMarketMainActivity.class).setup().get();
		ListView list = (ListView) market.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		Button button = (Button) list.getAdapter().getView(0, null, new FrameLayout(market)).findViewById(R.id.btn_install);
		assertEquals(market.getString(R.string.str_install), button.getText().toString());

		// the market keeps no APK once its app is installed
		market.getSharedPreferences("app_market_config", Context.MODE_PRIVATE).edit().putBoolean("is_installed_delete_apk", true).commit();
		File apk = new File(market.getFilesDir(), "mathfun.apk");
		assertTrue(apk.createNewFile());
		DownloadEntity download = new DownloadEntity();
		download.setUrl("http://127.0.0.1/files/apk/mathfun.apk");
		download.setPackageName("com.example.mathgame");
		download.setSaveDirPath(market.getFilesDir().getAbsolutePath());
		download.setSaveFileName("mathfun.apk");
		download.setStatus(2);
		new DownloadDao(market).saveDownloadEntity(download);

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.mathgame";
		shadowOf(market.getPackageManager()).installPackage(installed);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mathgame"));
		market.sendBroadcast(added);
		// the receivers the manifest declares for it get it too, as from the system
		List<String> declared = new ArrayList<String>();
		for (ResolveInfo receiver : market.getPackageManager().queryBroadcastReceivers(added, 0)) {
			declared.add(receiver.activityInfo.name);
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(market, added);
		}
		assertTrue(declared.toString(), declared.contains(InstallCompleteBroadcastReceiver.class.getName()));
		shadowOf(Looper.getMainLooper()).idle();

		button = (Button) list.getAdapter().getView(0, null, new FrameLayout(market)).findViewById(R.id.btn_install);
		assertEquals(market.getString(R.string.str_open), button.getText().toString());
		assertFalse(apk.exists());
		assertNull(new DownloadDao(market).getDownloadEntityByUrl("http://127.0.0.1/files/apk/mathfun.apk"));
	}

	@Test
	public void rowOpensTheAppDetailsWithScreenshotsAndInstallIsCounted() throws Exception {
		server.StandInServer.stop();
		server.StandInServer.start();
		AppMarketMainActivity market = Robolectric.buildActivity(AppMarketMainActivity.class).setup().get();
		ListView list = (ListView) market.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppMarketAppDetailsActivity details = Robolectric.buildActivity(AppMarketAppDetailsActivity.class,
				shadowOf(market).getNextStartedActivity()).setup().get();
		Button install = (Button) details.findViewById(R.id.btn_install);
		waitFor(install::isEnabled);
		assertEquals("Math fun", ((android.widget.TextView) details.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(101L, ((Number) server.Requests.last("/appmarket4/details/get").get("id")).longValue());

		details.findViewById(R.id.iv_screenshots).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ViewPager pages = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp_image);
		assertNotNull(pages.getAdapter());
		assertEquals(1, pages.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		pages.getChildAt(0).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		install.performClick();
		assertEquals(details.getString(R.string.str_downloading), install.getText().toString());
		for (int i = 0; i < 2400 && server.StandInServer.received("/appmarket4/details/addcount").isEmpty(); i++) {
			Thread.sleep(25);
		}
		assertEquals(101L, ((Number) server.Requests.last("/appmarket4/details/addcount").get("id")).longValue());
	}
}
