package com.melsarel.app.market.lib.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melsarel.app.market.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppMarketMainActivityTest {

	@Test
	public void installCompleteBroadcastTurnsTheRowToOpen() throws Exception {
		server.StandInServer.stop();
		server.StandInServer.start();
		AppMarketMainActivity market = Robolectric.buildActivity(AppMarketMainActivity.class).setup().get();
		ListView list = (ListView) market.findViewById(R.id.listview);
		for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(1, list.getAdapter().getCount());
		Button button = (Button) list.getAdapter().getView(0, null, new FrameLayout(market)).findViewById(R.id.btn_install);
		assertEquals(market.getString(R.string.str_install), button.getText().toString());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.mathgame";
		shadowOf(market.getPackageManager()).installPackage(installed);
		market.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mathgame")));
		shadowOf(Looper.getMainLooper()).idle();

		button = (Button) list.getAdapter().getView(0, null, new FrameLayout(market)).findViewById(R.id.btn_install);
		assertEquals(market.getString(R.string.str_open), button.getText().toString());
	}
}
