package com.melsarel.app.market.lib.adapter;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppMarketAppAdapterForParentTest {

	private static List<AppMarketApplicationEntity> oneApp() {
		AppMarketApplicationEntity app = new Gson().fromJson("{\"id\":101,\"title\":\"Math fun\",\"recom_parent\":0}",
				AppMarketApplicationEntity.class);
		List<AppMarketApplicationEntity> list = new ArrayList<AppMarketApplicationEntity>();
		list.add(app);
		return list;
	}

	@Test
	public void recommendingReachesTheServerAndTheOtherListsFollow() throws Exception {
		server.StandInServer.stop();
		server.StandInServer.start();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<AppMarketApplicationEntity> shown = oneApp();
		List<AppMarketApplicationEntity> other = oneApp();
		AppMarketAppAdapterForParent adapter = new AppMarketAppAdapterForParent(screen, shown);
		new AppMarketAppAdapterForParent(screen, other, true);

		Button button = (Button) adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.btn_install);
		assertEquals(screen.getString(R.string.str_recommend), button.getText().toString());
		button.performClick();
		for (int i = 0; i < 2400 && shown.get(0).getRecomParent() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}

		List<Map<String, Object>> sent = server.StandInServer.received("/appmarket4/recom/parent");
		assertEquals(1, sent.size());
		assertEquals("101", String.valueOf(sent.get(0).get("id")));
		assertEquals("1", String.valueOf(sent.get(0).get("recom_parent")));
		assertEquals(screen.getString(R.string.str_cancel_recommend), button.getText().toString());
		assertEquals(1, other.get(0).getRecomParent());
	}
}
