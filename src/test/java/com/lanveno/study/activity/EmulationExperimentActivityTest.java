package com.lanveno.study.activity;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.lanveno.study.R;
import com.lanveno.study.utils.StudySystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.lanveno.study.StudyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmulationExperimentActivityTest {

	@Test
	public void experimentIsDownloadedUnzippedAndPlayedFromItsMainSwf() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server.StandInServer.start();
		Intent resources = new Intent(app, MyEducationalResource.class).putExtra("gradeId", 7).putExtra("gradeName", "七年级");
		MyEducationalResource hub = Robolectric.buildActivity(MyEducationalResource.class, resources).setup().get();
		hub.findViewById(R.id.turn_to_Emulation_experiment).performClick();
		EmulationExperimentActivity a = Robolectric.buildActivity(EmulationExperimentActivity.class,
				Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
		final GridView grid = (GridView) a.findViewById(android.R.id.content).findViewById(R.id.dragGridView);
		waitFor(() -> grid.getAdapter() != null);

		// the first experiment's zip holds main.swf below two Chinese-named folders
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		waitFor(() -> StudySystemInfo.mState[0] == 1);

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		Intent play = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(FlashPlayer.class.getName(), play.getComponent().getClassName());

		FlashPlayer player = Robolectric.buildActivity(FlashPlayer.class, play).setup().get();
		String url = Shadows.shadowOf((WebView) player.findViewById(R.id.flash_webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:///") && url.endsWith("/0/0/0/main.swf"));
		assertTrue(new File(url.substring("file://".length())).exists());
	}
}
