package com.melsarel.message.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lanveno.lwgj.child.LsswNoLauncherManageActivity;
import com.melsarel.base.utils.FileProviderTestSupport;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.message.R;
import com.melsarel.message.entity.MessageAttachEntity;
import com.melsarel.message.util.MessageSystemInfo;
import com.pelmetia.txtw.launcher.adapter.MenuAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.melsarel.message.activity.WriteMessageActivityTest.box;
import static com.melsarel.message.activity.WriteMessageActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Before
	public void setUp() throws Exception {
		FileProviderTestSupport.forgetFolders();
		server.StandInServer.stop();
		server.StandInServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the folders are read once per run, while each test has its own external storage
		MessageSystemInfo.SDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lwgj" + File.separator;
		MessageSystemInfo.SDPathMsg = MessageSystemInfo.SDPath + "message" + File.separator;
	}

	private static MessageActivity openInbox(Intent intent) throws Exception {
		final MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) inbox.findViewById(R.id.listview)).getAdapter().getCount() > 0;
			}
		});
		return inbox;
	}

	private static ListView openFirstMessage(MessageActivity inbox) {
		ListView list = (ListView) inbox.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		return (ListView) detail.findViewById(R.id.attachment_listview);
	}

	@Test
	public void indexTabOpensTheInboxAndReadingAMessageMarksItRead() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		OemConstantSharedPreference.setLoadOemDetailComplete(ctx, true);
		OemConstantSharedPreference.setMsgNoticeSate(ctx, 1);
		// version 1 shows no message centre
		LibConstantSharedPreference.setVersion(ctx, 2);
		LsswNoLauncherManageActivity index = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().get();
		final RecyclerView menu = (RecyclerView) index.findViewById(com.melsarel.child.R.id.list);
		final String title = ctx.getString(com.lanveno.lwgj.child.R.string.str_message_center);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((MenuAdapter) menu.getAdapter()).getPositionByTitle(title) >= 0;
			}
		});
		int row = ((MenuAdapter) menu.getAdapter()).getPositionByTitle(title);
		menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 480, 4000);
		menu.findViewHolderForAdapterPosition(row).itemView.performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());

		MessageActivity inbox = openInbox(started);
		openFirstMessage(inbox);
		final ListView list = (ListView) inbox.findViewById(R.id.listview);
		waitFor(() -> ((MessageAttachEntity) list.getAdapter().getItem(0)).isRead == 1);
		assertEquals(1, box(0).get(0).isRead);
	}

	@Test
	public void deletedMessageLeavesTheInbox() throws Exception {
		MessageActivity inbox = openInbox(null);
		openFirstMessage(inbox);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		final ListView list = (ListView) inbox.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(box(0).isEmpty());
	}

	@Test
	public void attachmentIsDownloadedFromTheServerThenOpened() throws Exception {
		MessageActivity inbox = openInbox(null);
		ListView attachs = openFirstMessage(inbox);
		View row = attachs.getAdapter().getView(0, null, attachs);
		attachs.performItemClick(row, 0, 0);
		ListView menu = (ListView) shadowOf(inbox.getApplication()).getLatestPopupWindow().getContentView();
		View download = menu.getAdapter().getView(0, null, menu);
		assertEquals(inbox.getResources().getStringArray(R.array.strsForWorkDetailDownload)[0], download.getTag());
		download.performClick();

		final File saved = new File(MessageSystemInfo.SDPathMsg + "attach_notice.txt");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return saved.isFile() && saved.length() > 0;
			}
		});
		assertTrue(saved.isFile());

		attachs.performItemClick(row, 0, 0);
		menu = (ListView) shadowOf(inbox.getApplication()).getLatestPopupWindow().getContentView();
		View open = menu.getAdapter().getView(0, null, menu);
		assertEquals(inbox.getResources().getStringArray(R.array.strsForWorkDetailDownloaded)[0], open.getTag());
		open.performClick();
		Intent view = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("content", view.getData().getScheme());
		assertArrayEquals(java.nio.file.Files.readAllBytes(saved.toPath()), inbox.getContentResolver().openInputStream(view.getData()).readAllBytes());
	}

	@Test
	public void replyGoesBackToTheSenderWithTheOriginalAsHistory() throws Exception {
		MessageActivity inbox = openInbox(null);
		openFirstMessage(inbox);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent reply = shadowOf(inbox).getNextStartedActivity();
		assertEquals(0, reply.getIntExtra("flag", -1));

		final WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class, reply).setup().get();
		assertEquals("Teacher Li", write.tvToSend.getText().toString());
		assertEquals(write.getString(R.string.str_contact_feedback_hint) + "Sports day", write.edTitle.getText().toString());
		write.tvDetail.setText("We will come.");
		write.findViewById(R.id.refresh_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return write.isFinishing();
			}
		});

		List<Map<String, Object>> sent = server.StandInServer.received("/school/message/add");
		assertEquals(1, sent.size());
		assertEquals("[21]", String.valueOf(sent.get(0).get("to_id")));
		assertEquals("0", String.valueOf(sent.get(0).get("deal_type")));
		assertEquals("Sports day is on Friday.", sent.get(0).get("history_content"));
		assertEquals(write.edTitle.getText().toString(), box(1).get(0).msgTitle);
	}

	@Test
	public void forwardKeepsTheAttachmentForTheNewRecipient() throws Exception {
		MessageActivity inbox = openInbox(null);
		openFirstMessage(inbox);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent forward = shadowOf(inbox).getNextStartedActivity();
		assertEquals(2, forward.getIntExtra("flag", -1));

		final WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class, forward).setup().get();
		assertEquals("", write.tvToSend.getText().toString());
		write.findViewById(R.id.message_add_contract).performClick();
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		final ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, pick).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return contacts.getCurrentAdapter() != null && contacts.getCurrentAdapter().getCount() == 3;
			}
		});
		((android.widget.CheckBox) contacts.getCurrentAdapter().getView(2, null, new android.widget.FrameLayout(contacts))
				.findViewById(R.id.checkbox_contact)).setChecked(true);
		contacts.findViewById(R.id.commmit_btn).performClick();
		shadowOf(write).receiveResult(pick, WriteMessageActivity.REQUEST_CONSTACT, null);
		write.findViewById(R.id.refresh_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return write.isFinishing();
			}
		});

		List<Map<String, Object>> sent = server.StandInServer.received("/school/message/add");
		assertEquals(1, sent.size());
		assertEquals("[31]", String.valueOf(sent.get(0).get("to_id")));
		assertEquals("2", String.valueOf(sent.get(0).get("deal_type")));
		assertEquals("[41]", String.valueOf(sent.get(0).get("attachment")));
		assertEquals("notice.txt", box(1).get(0).attachment.get(0).attachName);
	}
}
