package com.melsarel.message.activity;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.melsarel.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordSoundActivityTest {

	@Test
	public void recordingBecomesAnAttachmentOfTheMessage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class).setup().get();
		write.findViewById(R.id.add_buttom).performClick();
		ListView choices = (ListView) shadowOf(write.getApplication()).getLatestPopupWindow().getContentView();
		choices.getAdapter().getView(WriteMessageActivity.FLAG_ADD_ATTACH_RECORD, null, choices).performClick();
		Intent start = shadowOf(write).getNextStartedActivityForResult().intent;
		RecordSoundActivity record = Robolectric.buildActivity(RecordSoundActivity.class, start).setup().get();

		record.findViewById(R.id.record).performClick();
		// the shadow recorder writes nothing: the device's audio file is made here
		Field soundFile = RecordSoundActivity.class.getDeclaredField("soundFile");
		soundFile.setAccessible(true);
		File file = (File) soundFile.get(record);
		assertTrue(file.getName().endsWith(".amr"));
		assertTrue(file.createNewFile());
		record.findViewById(R.id.stop).performClick();

		ShadowActivity shadow = shadowOf(record);
		assertEquals(RecordSoundActivity.resultCode, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals(file.getAbsolutePath(), result.getStringExtra(RecordSoundActivity.path));

		shadowOf(write).receiveResult(start, RecordSoundActivity.resultCode, result);
		assertEquals(2, write.attachUtil.getAttachList().size());
		assertEquals(file.getAbsolutePath(), write.attachUtil.getLocalFilePaths().get(0));
	}
}
