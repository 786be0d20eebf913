package com.melsarel.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.melsarel.library.R;

@RunWith(RobolectricTestRunner.class)
public class DutyDeclareActivityTest {

	/** The title bar is put above the layout; its back button closes the screen. */
	@Test
	public void showsTitleAndBackCloses() {
		DutyDeclareActivity activity = Robolectric.buildActivity(DutyDeclareActivity.class).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.txt_title_bar_main_title);
		assertEquals(activity.getString(R.string.str_lib_duty_title), title.getText().toString());
		activity.findViewById(R.id.img_title_bar_main_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
