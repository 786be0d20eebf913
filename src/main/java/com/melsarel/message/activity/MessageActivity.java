package com.melsarel.message.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.message.R;
import com.melsarel.message.entity.AttachEntity;
import com.melsarel.message.entity.MessageAttachEntity;
import com.melsarel.message.factory.MessageFactory;
import com.melsarel.message.json.parse.MessageJsonParse;
import com.melsarel.message.util.ContactUtils;
import com.melsarel.message.util.MessageCommonUtils;
import com.melsarel.message.util.MessageSystemInfo;
import com.melsarel.message.view.PopListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The school message centre: the inbox, outbox and drafts (/school/message/get), a message's
 * detail with its attachments (open or download), and from there reply, edit again, forward and
 * delete; the write button starts a new message.
 */
public class MessageActivity extends Activity implements View.OnClickListener {

	public static final int BOX_INBOX = 0;
	public static final int BOX_OUTBOX = 1;
	public static final int BOX_DRAFTS = 2;

	private ListView listView;
	private TextView tvEmpty;
	private LinearLayout llyTabs;
	private View btnBack;
	private View btnWrite;

	private int box = BOX_INBOX;
	private final List<MessageAttachEntity> messages = new ArrayList<MessageAttachEntity>();
	private MessageListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);
		listView = (ListView) findViewById(R.id.listview);
		tvEmpty = (TextView) findViewById(R.id.tv_message);
		llyTabs = (LinearLayout) findViewById(R.id.ll_nav);
		btnBack = findViewById(R.id.btn_back);
		btnWrite = findViewById(R.id.add_msg_btn);
		btnBack.setOnClickListener(this);
		btnWrite.setOnClickListener(this);
		adapter = new MessageListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDetail(messages.get(position));
			}
		});
		String[] titles = getResources().getStringArray(R.array.strsForMessageTitle);
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 12, 24, 12);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBox(index);
				}
			});
			llyTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showBox(box);
	}

	private void showBox(int which) {
		box = which;
		for (int i = 0; i < llyTabs.getChildCount(); i++) {
			llyTabs.getChildAt(i).setSelected(i == which);
		}
		final Map<String, Object> params = LibCommonUtil.getHttpMapParameter(this);
		params.put("box", which);
		params.put("page", 1);
		params.put("page_size", 50);
		final int asked = which;
		AsyncTaskEmulate.startAsyncTask(null, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new MessageFactory().getMessageInfo(MessageActivity.this, params);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handle(Map<String, Object> result) {
				if (asked != box || isFinishing()) {
					return;
				}
				messages.clear();
				if (RetStatus.isAccessServiceSucess(result)) {
					messages.addAll((List<MessageAttachEntity>) result.get(MessageJsonParse.KEY_LIST));
				} else if (result != null && result.get(RetStatus.MSG) != null) {
					ToastUtil.ToastLengthShort(MessageActivity.this, result.get(RetStatus.MSG).toString());
				}
				tvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}
		}, null);
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			finish();
		} else if (v == btnWrite) {
			startWrite(-1, null);
		}
	}

	/** flag: -1 new, 0 reply, 1 edit again, 2 forward. */
	private void startWrite(int flag, MessageAttachEntity entity) {
		ContactUtils.clearContactListItems();
		ContactUtils.clearContactListForClickItems();
		Intent intent = new Intent(this, WriteMessageActivity.class);
		intent.putExtra("flag", flag);
		if (entity != null) {
			intent.putExtra(WriteMessageActivity.DETAIL, entity);
		}
		startActivity(intent);
	}

	private void showDetail(final MessageAttachEntity entity) {
		if (box == BOX_INBOX && entity.isRead == 0) {
			markRead(entity);
		}
		View detail = LayoutInflater.from(this).inflate(R.layout.message_detail, null);
		((TextView) detail.findViewById(R.id.work_title)).setText(entity.msgTitle);
		((TextView) detail.findViewById(R.id.from_name)).setText(box == BOX_INBOX ? entity.fromWho : entity.toWho);
		((TextView) detail.findViewById(R.id.work_date)).setText(entity.msgAddTime);
		((TextView) detail.findViewById(R.id.tv_message)).setText(Html.fromHtml(entity.msgContent == null ? "" : entity.msgContent));
		ListView attachList = (ListView) detail.findViewById(R.id.attachment_listview);
		final AttachAdapter attachAdapter = new AttachAdapter(entity.attachment);
		attachList.setAdapter(attachAdapter);
		attachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showAttachPopup(attachAdapter, view, entity.attachment.get(position));
			}
		});

		int arrayId = box == BOX_INBOX ? R.array.strsForMessageDetailInbox
				: box == BOX_OUTBOX ? R.array.strsForMessageDetailOutbox : R.array.strsForMessageDetailDrafts;
		final String[] actions = getResources().getStringArray(arrayId);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(detail);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int index = which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEUTRAL ? 1 : 2;
				if (actions.length == 2 && index == 2) {
					index = 1;
				}
				detailAction(entity, index);
			}
		};
		builder.setPositiveButton(actions[0], listener);
		if (actions.length > 2) {
			builder.setNeutralButton(actions[1], listener);
			builder.setNegativeButton(actions[2], listener);
		} else if (actions.length > 1) {
			builder.setNegativeButton(actions[1], listener);
		}
		builder.show();
	}

	/**
	 * Inbox: 0 reply, 1 forward, 2 delete. Outbox: 0 edit again, 1 forward, 2 delete. Drafts: 0 edit,
	 * 1 delete.
	 */
	private void detailAction(MessageAttachEntity entity, int index) {
		if (box == BOX_DRAFTS) {
			if (index == 0) {
				startWrite(1, entity);
			} else {
				delete(entity);
			}
			return;
		}
		if (index == 0) {
			startWrite(box == BOX_INBOX ? 0 : 1, entity);
		} else if (index == 1) {
			startWrite(2, entity);
		} else {
			delete(entity);
		}
	}

	private void markRead(final MessageAttachEntity entity) {
		final Map<String, Object> params = LibCommonUtil.getHttpMapParameter(this);
		params.put("id", entity.msgId);
		AsyncTaskEmulate.startAsyncTask(null, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new MessageFactory().changeMessageMark(MessageActivity.this, params);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				if (RetStatus.isAccessServiceSucess(result)) {
					entity.isRead = 1;
					adapter.notifyDataSetChanged();
				}
			}
		}, null);
	}

	private void delete(final MessageAttachEntity entity) {
		final Map<String, Object> params = LibCommonUtil.getHttpMapParameter(this);
		params.put("id", entity.msgId);
		params.put("box", box);
		AsyncTaskEmulate.startAsyncTask(null, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new MessageFactory().deleteMessage(MessageActivity.this, params);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				if (RetStatus.isAccessServiceSucess(result)) {
					messages.remove(entity);
					adapter.notifyDataSetChanged();
					tvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					ToastUtil.ToastLengthShort(MessageActivity.this, getString(R.string.str_operate_fail));
				}
			}
		}, null);
	}

	/** Where an attachment is kept once downloaded. */
	private String localPath(AttachEntity attach) {
		String name = MessageCommonUtils.getSaveName(attach.attachUrl, attach.attachName);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return MessageSystemInfo.SDPathMsg + name;
		}
		return getFilesDir() + "/" + name;
	}

	private void showAttachPopup(BaseAdapter attachAdapter, View row, AttachEntity attach) {
		String[] menu;
		if (new File(localPath(attach)).isFile()) {
			boolean sound = attach.attachName != null && attach.attachName.toLowerCase().endsWith(".amr");
			menu = getResources().getStringArray(sound ? R.array.strsForWorkDetailDownloadedSound : R.array.strsForWorkDetailDownloaded);
		} else {
			menu = getResources().getStringArray(R.array.strsForWorkDetailDownload);
		}
		PopListView popup = new PopListView(this);
		popup.initAttachAction(this, 0, attachAdapter, row, popup, attach, menu);
		popup.InflatePopupWindow(false);
		popup.show(row, Gravity.CENTER, 0, 0);
	}

	private class MessageListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.message_list_item, null);
			}
			MessageAttachEntity entity = messages.get(position);
			((TextView) convertView.findViewById(R.id.msg_title)).setText(entity.msgTitle);
			((TextView) convertView.findViewById(R.id.from_name)).setText(box == BOX_INBOX ? entity.fromWho : entity.toWho);
			((TextView) convertView.findViewById(R.id.detail_date)).setText(entity.msgAddTime);
			convertView.findViewById(R.id.attach_icon).setVisibility(entity.attachment.isEmpty() ? View.GONE : View.VISIBLE);
			convertView.findViewById(R.id.iv_notify_new).setVisibility(box == BOX_INBOX && entity.isRead == 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	private class AttachAdapter extends BaseAdapter {

		private final List<AttachEntity> attachs;

		AttachAdapter(List<AttachEntity> attachs) {
			this.attachs = attachs;
		}

		@Override
		public int getCount() {
			return attachs.size();
		}

		@Override
		public Object getItem(int position) {
			return attachs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.message_attach_list_item, null);
			}
			AttachEntity attach = attachs.get(position);
			((TextView) convertView.findViewById(R.id.file_name)).setText(attach.attachName);
			convertView.findViewById(R.id.iv_download_icon).setVisibility(new File(localPath(attach)).isFile() ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}
}
