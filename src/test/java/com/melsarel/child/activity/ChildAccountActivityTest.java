package com.melsarel.child.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen's nickname, update check and invitation. */
@RunWith(RobolectricTestRunner.class)
public class ChildAccountActivityTest {

	private Application app;
	private ChildAccountActivity account;

	@Before
	public void setUp() {
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		ChildConstantSharedPreference.setChildUserName(app, "child01");
		LibConstantSharedPreference.setBindId(app, 1001);
		LibConstantSharedPreference.setNickName(app, "Xiaoming");
		account = Robolectric.buildActivity(ChildAccountActivity.class).setup().get();
	}

	@Test
	public void nicknameIsChangedOnTheServerAndShown() throws Exception {
		final TextView nick = (TextView) account.findViewById(R.id.tv_nick);
		assertEquals("Xiaoming", nick.getText().toString());
		account.findViewById(R.id.lly_nick).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Mingming");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ChildLoginActivityTest.waitFor(() -> "Mingming".equals(nick.getText().toString()));

		assertEquals("Mingming", nick.getText().toString());
		assertEquals("Mingming", LibConstantSharedPreference.getNickName(app));
		assertEquals("Mingming", server.Requests.last("/device/info/update").get("nick"));
		assertEquals("Mingming", new com.melsarel.library.factory.UserInfoFactory().catchBaseInfo(app, 0).get("nick_name"));
	}

	@Test
	public void updateCheckSaysTheVersionIsLatest() throws Exception {
		account.findViewById(R.id.bt_check_update).performClick();
		final String latest = app.getString(com.melsarel.library.R.string.str_lib_version_latest);
		ChildLoginActivityTest.waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(latest, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheAccountBySms() {
		account.findViewById(com.melsarel.library.R.id.btn_title_bar_main_right).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent sms = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("child01"));
	}

	@Test
	public void headIsPickedCroppedUploadedAndShownFromTheServer() throws Exception {
		account.findViewById(R.id.btn_change_head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(com.melsarel.library.activity.PicHeadSelectedActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(102, pick.requestCode);
		String picked = "/sdcard/DCIM/head.jpg";
		shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("filename", picked));
		ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(new java.io.File(picked)), crop.intent.getData());
		// the crop tool writes the square picture where it was asked to
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream file = new FileOutputStream(out.getPath());
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		file.close();
		shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
		ChildLoginActivityTest.waitFor(() -> !ChildConstantSharedPreference.getHeadImage(app).isEmpty());

		String url = ChildConstantSharedPreference.getHeadImage(app);
		assertTrue(url.startsWith("/files/"));
		assertEquals(url, server.Requests.last("/device/info/head").get("url"));
		assertEquals(url, new com.melsarel.library.factory.UserInfoFactory().catchBaseInfo(app, 0).get("image"));
		// a new account screen loads the stored head from the server
		final ImageView head = (ImageView) Robolectric.buildActivity(ChildAccountActivity.class).setup().get()
				.findViewById(R.id.img_head);
		// Picasso batches its results after 200 ms of the (paused) clock
		for (int i = 0; i < 2400 && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() != 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(25);
		}
		assertEquals(60, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}
}
