package com.melsarel.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.message.R;
import com.melsarel.message.entity.MessageAttachEntity;
import com.melsarel.message.factory.MessageFactory;
import com.melsarel.message.json.parse.MessageJsonParse;
import com.melsarel.message.util.ContactUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteMessageActivityTest {

	@Before
	public void setUp() {
		server.StandInServer.stop();
		server.StandInServer.start();
		ContactUtils.clearContactListItems();
		ContactUtils.clearContactListForClickItems();
		ContactUtils.clearContactListAllItems();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A box of this device's school messages (0 inbox, 1 sent) as the app reads it from the server. */
	@SuppressWarnings("unchecked")
	static List<MessageAttachEntity> box(int which) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(RuntimeEnvironment.getApplication());
		params.put("box", which);
		return (List<MessageAttachEntity>) new MessageFactory().getMessageInfo(RuntimeEnvironment.getApplication(), params)
				.get(MessageJsonParse.KEY_LIST);
	}

	@Test
	public void messageToTwoPickedContactsReachesTheServer() throws Exception {
		final WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class).setup().get();
		write.findViewById(R.id.message_add_contract).performClick();
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;

		final ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, pick).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return contacts.getCurrentAdapter() != null && contacts.getCurrentAdapter().getCount() == 3;
			}
		});
		// page "all": row 0 selects all, rows 1 and 2 are the teacher and the student
		for (int row = 1; row <= 2; row++) {
			((CheckBox) contacts.getCurrentAdapter().getView(row, null, new FrameLayout(contacts))
					.findViewById(R.id.checkbox_contact)).setChecked(true);
		}
		contacts.findViewById(R.id.commmit_btn).performClick();
		assertEquals(WriteMessageActivity.REQUEST_CONSTACT, shadowOf(contacts).getResultCode());

		shadowOf(write).receiveResult(pick, WriteMessageActivity.REQUEST_CONSTACT, null);
		write.edTitle.setText("Homework");
		write.tvDetail.setText("Done today.");
		write.findViewById(R.id.refresh_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return write.isFinishing();
			}
		});

		List<Map<String, Object>> sent = server.StandInServer.received("/school/message/add");
		assertEquals(1, sent.size());
		assertEquals("[21, 31]", String.valueOf(sent.get(0).get("to_id")));
		// it lands in the sent box
		assertEquals("Homework", box(1).get(0).msgTitle);
		assertEquals("Teacher Li,Xiaohong", box(1).get(0).toWho);
	}

	@Test
	public void messageWithoutRecipientIsRefused() {
		WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class).setup().get();
		write.edTitle.setText("Homework");
		write.findViewById(R.id.refresh_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(write.getString(R.string.str_message_choose_to_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(server.StandInServer.received("/school/message/add").isEmpty());
	}
}
