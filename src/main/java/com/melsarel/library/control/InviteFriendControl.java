package com.melsarel.library.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melsarel.library.R;
import com.melsarel.library.util.LibConstantSharedPreference;

/**
 * Invites a friend to, or shares, the app: by text message or through another app.
 */
public class InviteFriendControl {

	private static final int INVITE = 1;

	/**
	 * Lets the user choose how to send; the text is the invitation or the share text, as set with
	 * LibConstantSharedPreference.setInviteOrShare.
	 */
	public void showShareWaysDialog(final Activity activity, String userName) {
		final String text = activity.getString(
				LibConstantSharedPreference.getInviteOrShare(activity) == INVITE ? R.string.str_invite_friend_sms_msg
						: R.string.str_share_content, userName == null ? "" : userName);
		String[] ways = { activity.getString(R.string.str_lib_share_sms), activity.getString(R.string.str_lib_share_other) };
		new AlertDialog.Builder(activity).setTitle(R.string.str_lib_share_title)
				.setItems(ways, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						if (which == 0) {
							intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
							intent.putExtra("sms_body", text);
						} else {
							Intent send = new Intent(Intent.ACTION_SEND);
							send.setType("text/plain");
							send.putExtra(Intent.EXTRA_TEXT, text);
							intent = Intent.createChooser(send, activity.getString(R.string.str_lib_share_title));
						}
						try {
							activity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();
	}
}
