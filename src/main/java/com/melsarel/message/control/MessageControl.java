package com.melsarel.message.control;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.message.R;
import com.melsarel.message.activity.WriteMessageActivity;
import com.melsarel.message.entity.ContactEntity;
import com.melsarel.message.factory.MessageFactory;
import com.melsarel.message.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sending and leaving of the compose screen. A message needs at least one recipient and a title;
 * its local attachments are uploaded first, then the message goes to /school/message/add.
 */
public class MessageControl {

	/** msg_status of a message sent to its recipients. */
	public static final int MSG_STATUS_SEND = 1;

	/** msg_status of a message kept in the drafts box. */
	public static final int MSG_STATUS_DRAFT = 0;

	private final WriteMessageActivity mActivity;

	private ProgressDialog mProgressDialog;

	private boolean mSending = false;

	public MessageControl(WriteMessageActivity activity) {
		mActivity = activity;
	}

	/** The recipient ids of the compose screen, each once, in order. */
	public List<Integer> getIdList() {
		List<Integer> ids = new ArrayList<Integer>();
		String contactIds = mActivity.contactIds;
		if (StringUtil.isEmpty(contactIds)) {
			return ids;
		}
		for (String one : contactIds.split(",")) {
			one = one.trim();
			if (one.length() == 0) {
				continue;
			}
			int id = StringUtil.stringToInt(one, Integer.MIN_VALUE);
			if (id != Integer.MIN_VALUE && !ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** The names of the recipients, comma separated, in the order of getIdList. */
	public String getNameString() {
		StringBuilder names = new StringBuilder();
		for (Integer id : getIdList()) {
			String name = null;
			for (ContactEntity.NameInfo info : ContactUtils.getContactListItems()) {
				if (info.id == id) {
					name = info.name;
					break;
				}
			}
			if (name == null) {
				name = ContactUtils.getNameById(String.valueOf(id));
			}
			if (names.length() > 0) {
				names.append(",");
			}
			names.append(name);
		}
		return names.toString();
	}

	/**
	 * Sends the message; refuses one without recipient or without title.
	 */
	public void sendMessage(Context context) {
		if (getIdList().isEmpty()) {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_message_choose_to_msg));
			return;
		}
		if (StringUtil.isEmpty(mActivity.edTitle.getText().toString().trim())) {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_input_title));
			return;
		}
		send(context, MSG_STATUS_SEND);
	}

	/**
	 * Asks what to do with the message on leaving: keep it as a draft, drop it, or stay.
	 */
	public void showPopup(final Context context) {
		String[] items = context.getResources().getStringArray(R.array.strsForMessageBackClickBtn);
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					send(context, MSG_STATUS_DRAFT);
				} else if (which == 1) {
					leave();
				}
			}
		}).show();
	}

	private void leave() {
		ContactUtils.clearContactListItems();
		ContactUtils.clearContactListForClickItems();
		mActivity.finish();
	}

	private void send(final Context context, int msgStatus) {
		if (mSending) {
			return;
		}
		mSending = true;
		final Map<String, Object> params = mActivity.getMap(msgStatus);
		final List<String> files = mActivity.attachUtil.getLocalFilePaths();
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				mProgressDialog = DialogUtil.getProgressDialog(context, context.getString(R.string.str_loading));
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@SuppressWarnings("unchecked")
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				MessageFactory factory = new MessageFactory();
				if (!files.isEmpty()) {
					Map<String, Object> uploaded = factory.commitAttach(context, files);
					if (uploaded.containsKey(RetStatus.RET) && !uploaded.get(RetStatus.RET).equals(0)) {
						return uploaded;
					}
					List<Integer> ids = (List<Integer>) uploaded.get(MessageFactory.ATTACH_IDS);
					if (ids != null && !ids.isEmpty()) {
						params.put(WriteMessageActivity.ATTACHMENT, ids);
					}
				}
				return factory.sendMessage(context, params);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				mSending = false;
				DialogUtil.dismissProgressDialog(context, mProgressDialog);
				if (RetStatus.isAccessServiceSucess(result)) {
					ToastUtil.ToastLengthShort(context, context.getString(R.string.str_operate_success));
					leave();
				} else {
					Object msg = result == null ? null : result.get(RetStatus.MSG);
					ToastUtil.ToastLengthShort(context, msg == null ? context.getString(R.string.str_operate_fail) : msg.toString());
				}
			}
		}, null);
	}
}
