/*
 * Composes a message as new, reply, edit-again or forward, chosen by the int extra "flag" (0
 * reply, 1 edit again, 2 forward, anything else or missing means new), with the original message
 * taken from the serializable DETAIL extra. setValue fills recipients, title, body and quoted
 * history for that mode and registers recipients through ContactUtils. Attachments go through
 * AttachUtil, both from the original message and from camera, gallery, file picker and
 * RecordSoundActivity results. getMap turns the form into the request parameter map, and
 * MessageControl handles sending, the exit popup and the recipient id and name lists. Static
 * fields (isTrans, the attachment counters, isOpenCamera) hold state beyond a single instance.
 */
package com.melsarel.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.message.R;
import com.melsarel.message.control.MessageControl;
import com.melsarel.message.entity.ContactEntity;
import com.melsarel.message.entity.MessageAttachEntity;
import com.melsarel.message.util.AttachUtil;
import com.melsarel.message.util.ContactUtils;
import com.melsarel.message.util.ImageProvider;
import com.melsarel.message.util.MessageSharedPreference;
import com.melsarel.message.util.MessageSystemInfo;
import com.melsarel.message.view.MyTextView;
import com.melsarel.message.view.ViewsScrollLayout;

import java.io.File;
import java.util.Map;

public class WriteMessageActivity extends BaseActivity {

	private static final String TO_ID = "to_id";
	private static final String DEAL_ID = "deal_id";
	private static final String DEAL_TYPE = "deal_type";
	private static final String FROM_NAME = "from_name";
	private static final String MSG_STATUS = "msg_status";
	public static final String ATTACHMENT = "attachment";
	public static final String ATTACHMENT_ID = "attachment_id";
	private static final String CONTENT = "content";
	private static final String HISTORY_TITLE = "history_title";
	private static final String HISTORY_CONTENT = "history_content";
	private static final String TITLE = "title";
	private static final String TYPE = "type";
	private static final String TO_NAME = "to_name";
	public static final String DETAIL = "detail";

	public LinearLayout lyBtnBack;
	private LinearLayout lyBtnRefresh;
	private ImageView ivRefreshBtnIcon;
	private TextView tvReplyTitle;
	public TextView tvToSend;
	private ImageView imgAddContact;
	public EditText edTitle;
	public EditText tvDetail;
	private RelativeLayout llyAttachDetail;
	private LinearLayout lyAddAttach;
	private TextView tvAttachTitle;
	private View viewAttachList;
	private View viewAttachAdd;
	private ViewsScrollLayout commitAttach;
	private MyTextView tvOldMsg;
	/**
	 * onActivityResult compares the result code, not the request code, against this value before
	 * it refreshes the recipient text.
	 */
	public static int REQUEST_CONSTACT = 100;

	private WriteMessageActivity context;
	private WidgetOnClickListener listener;

	private MessageControl messageControl;

	/**
	 * Static: set only for flag 2 and cleared again in transPort; showEditAgainAndTrans uses it to
	 * choose forward over edit-again.
	 */
	private static boolean isTrans = false;

	/**
	 * Static counters that getMap compares with the current attachment count to choose
	 * FLAG_ATTACH; this class only reads them.
	 */
	public static int flag_attach_num = 0;
	public static int flag_attach_count = 0;

	/**
	 * Camera state read in onResume: 1 becomes 2 on one resume, and 2 makes the next resume load
	 * the last camera picture and go back to 0.
	 */
	public static int isOpenCamera = 0;
	/**
	 * Request codes for the attachment sources, switched on in onActivityResult.
	 */
	public static final int FLAG_ADD_ATTACH_CAMERA = 0;
	public static final int FLAG_ADD_ATTACH_GALLERY = 1;
	public static final int FLAG_ADD_ATTACH_FILE = 2;
	public static final int FLAG_ADD_ATTACH_RECORD = 3;
	/**
	 * Same value as the forward flag 2; getMap compares flag against it.
	 */
	public static final int RESULT_PHOTO = 2;

	public MessageAttachEntity messageEntity;

	/**
	 * Comma-separated recipient ids, e.g. "3,7"; null for a new message, one id for a reply, ""
	 * for a forward.
	 */
	public String contactIds = null;

	public int flag = -1;
	public static final String FLAG_ATTACH = "flag_attach";
	/**
	 * getMap always sends BOX_TEACHER as the TYPE parameter.
	 */
	public static final int BOX_TEACHER= 1;
	public static final int BOX_STUDENT = 2;
	public static final int BOX_ALL = 0;

	public AttachUtil attachUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_write);
		setView();
		setValue();
		setListener();

	}

	private void setView() {
		lyBtnBack = (LinearLayout) findViewById(R.id.btn_back);
		lyBtnRefresh = (LinearLayout) findViewById(R.id.refresh_btn);
		ivRefreshBtnIcon = (ImageView) findViewById(R.id.refresh_btn_icon);
		tvReplyTitle = (TextView) findViewById(R.id.reply_to);
		tvToSend = (TextView) findViewById(R.id.tv_to_edit);
		imgAddContact = (ImageView) findViewById(R.id.message_add_contract);
		edTitle = (EditText) findViewById(R.id.tv_msg_title_edit);
		tvDetail = (EditText) findViewById(R.id.tv_detail_edit);
		llyAttachDetail = (RelativeLayout) findViewById(R.id.attach_list_layout);
		lyAddAttach = (LinearLayout) findViewById(R.id.lly_add_attach);
		tvAttachTitle = (TextView) findViewById(R.id.tv_commit_attach_title);
		commitAttach = (ViewsScrollLayout) findViewById(R.id.vsl_commit_attach);
		viewAttachList = findViewById(R.id.view_attach_list);
		viewAttachAdd = findViewById(R.id.view_attach_add);
		tvOldMsg = (MyTextView) findViewById(R.id.tv_old_message);
	}

	private void setValue() {
		this.context = this;
		messageControl = new MessageControl(this);
		attachUtil = new AttachUtil(this);
		// AttachUtil is set up before the intent is handled because edit-again and forward add the
		// original attachments right away.
		attachUtil.init(commitAttach, tvAttachTitle);
		Intent intent = getIntent();
		messageEntity = (MessageAttachEntity) intent
				.getSerializableExtra(DETAIL);
		// With no "flag" extra the value is -1 and the else branch sets up a blank new message.
		flag = intent.getIntExtra("flag", -1);
		if (flag == 0) {
			showReplay();
		} else if (flag == 2) {
			isTrans = true;
			showEditAgainAndTrans();
		} else if (flag == 1) {
			showEditAgainAndTrans();
		} else {
			llyAttachDetail.setVisibility(View.GONE);
			lyAddAttach.setVisibility(View.VISIBLE);
			viewAttachList.setVisibility(View.GONE);
			viewAttachAdd.setVisibility(View.VISIBLE);
		}
	}

	/***
	 * 
	 *  setListener 事件监听
	 */
	private void setListener() {
		listener = new WidgetOnClickListener();
		lyBtnBack.setOnClickListener(listener);
		lyBtnRefresh.setOnClickListener(listener);
		imgAddContact.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Trace when isCameraNotResult() holds: isOpenCamera 1 becomes 2, the next resume reads
		// the picture taken after AttachUtil.timeToCamera, adds it and resets to 0.
		if (Models.isCameraNotResult()) {

			if (isOpenCamera == 2) {

				ImageProvider imageProvider = new ImageProvider(this);
				File file = imageProvider
						.getLastCameraPicFile(AttachUtil.timeToCamera);
				if (file != null) {
					attachUtil.addImageAttach(this, file);
				}
				isOpenCamera = 0;
			}
			if (isOpenCamera == 1) {
				isOpenCamera++;
			} else {
				isOpenCamera = 0;
			}

		}

		// Runs on every resume, including the return from ContactActivity, so the send icon is
		// greyed out whenever the recipient text is empty.
		if (!StringUtil.isEmpty(tvToSend.getText().toString())) {
			ivRefreshBtnIcon.setImageResource(R.drawable.commit_icon);
		} else {
			ivRefreshBtnIcon.setImageResource(R.drawable.commit_icon_invalid);
		}
	}

	private void showReplay() {

		ContactEntity.NameInfo info = new ContactEntity.NameInfo();
		// Integer.valueOf throws NumberFormatException if fromWhoId is not a number.
		info.id = Integer.valueOf(messageEntity.fromWhoId);
		info.name = messageEntity.fromWho;
		ContactUtils.addContactListItem(info);
		edTitle.setText(getString(R.string.str_contact_feedback_hint)
				+ messageEntity.msgTitle);
		tvOldMsg.setText(getString(R.string.history_title,
				messageEntity.msgAddTime, messageEntity.fromWho) +"\n"
				+ Html.fromHtml(messageEntity.msgContent));
		tvOldMsg.setVisibility(View.VISIBLE);
		tvReplyTitle.setText(R.string.str_contact_feedback_hint);
		llyAttachDetail.setVisibility(View.GONE);
		lyAddAttach.setVisibility(View.VISIBLE);
		tvToSend.setText(messageEntity.fromWho);
		// The reply's only recipient is the original sender.
		contactIds = "" + info.id;
		viewAttachList.setVisibility(View.GONE);
		viewAttachAdd.setVisibility(View.VISIBLE);
	}

	private void showEditAgainAndTrans() {
		// Both edit-again and forward carry over the original message's attachments.
		attachUtil.addAttach(context, messageEntity);
		setContent();
		llyAttachDetail.setVisibility(View.GONE);
		lyAddAttach.setVisibility(View.VISIBLE);
		viewAttachList.setVisibility(View.GONE);
		viewAttachAdd.setVisibility(View.VISIBLE);
		if (isTrans) {
			transPort();
		} else {
			editAgain();
		}
	}

	private void setContent() {
		if (messageEntity.msgContent != null
				&& messageEntity.msgContent.length() > 0) {
			// Splits the stored HTML so that text before the first "<dl>" (preferred) or "<p>"
			// becomes editable body and the rest is shown as a quote; e.g. "hi<p>old</p>" gives
			// the body "hi" and the quote from index 2.
			int nDl = messageEntity.msgContent.indexOf("<dl>");
			int nP = messageEntity.msgContent.indexOf("<p>");
			if (nDl > -1 && nDl < messageEntity.msgContent.length() - 1) {
				tvDetail.setText(messageEntity.msgContent.substring(0, nDl));
				tvOldMsg.setText(Html.fromHtml(messageEntity.msgContent
						.substring(nDl)));
				tvOldMsg.setVisibility(View.VISIBLE);
			} else if (nP > -1 && nP < messageEntity.msgContent.length() - 1) {
				tvDetail.setText(messageEntity.msgContent.substring(0, nP));
				tvOldMsg.setText(Html.fromHtml(messageEntity.msgContent
						.substring(nP)));
				tvOldMsg.setVisibility(View.VISIBLE);
			} else {
				tvDetail.setText(messageEntity.msgContent);
			}
		}
		// Set in both modes; transPort blanks it again for a forward.
		tvToSend.setText(messageEntity.toWho);
	}

	/***
	 * 
	 * 转发
	 */

	private void transPort() {
		// A forward starts with no recipients, no body and no ids, so the user picks recipients
		// again.
		tvToSend.setText("");
		tvDetail.setText("");
		contactIds = "";
		edTitle.setText(getString(R.string.str_transport_msg)
				+ messageEntity.msgTitle);
		llyAttachDetail.setVisibility(View.VISIBLE);
		viewAttachList.setVisibility(View.VISIBLE);
		tvOldMsg.setText("--------原始消息--------"+"\n"
				+ getString(R.string.history_title,
						messageEntity.msgAddTime, messageEntity.fromWho) 
						+ "\n"
				+ Html.fromHtml(messageEntity.msgContent));
		tvOldMsg.setVisibility(View.VISIBLE);
		// Resets the static flag so a later instance does not open in forward mode by mistake.
		isTrans = false;
	}

	/***
	 * 
	 * 再次编辑
	 */
	private void editAgain() {

		int[] toWhoId = messageEntity.toWhoId;
		// Pairs ids with the comma-split names by index, e.g. ids [3,7] with "A,B" gives
		// contactIds "3,7"; fewer names than ids throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < toWhoId.length; i++) {
			ContactEntity.NameInfo info = new ContactEntity.NameInfo();
			info.id = toWhoId[i];
			String[] toWho = messageEntity.toWho.split(",");
			info.name = toWho[i];
			if (contactIds == null) {
				contactIds = "" + info.id;
			} else {
				contactIds = contactIds + "," + info.id;
			}
			ContactUtils.addContactListItem(info);

		}
		edTitle.setText(messageEntity.msgTitle);
	}

	/**
	 * 收件人按钮
	 */
	private void gotoContactActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ContactActivity.class);
		String sss = "";
		// The picker gets the current ids only while recipients are shown; otherwise it gets "".
		if (!StringUtil.isEmpty(tvToSend.getText().toString())) {
			sss = contactIds;
		}
		intent.putExtra("contactIds", sss);
		startActivityForResult(intent, REQUEST_CONSTACT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the switch and separately from the request code, so any request returning
		// code 100 refreshes the recipient text.
		if (resultCode == REQUEST_CONSTACT) {
			ContactUtils.changeToWhoText(context);
		}
		switch (requestCode) {
		case FLAG_ADD_ATTACH_CAMERA:

			// The picture path is rebuilt from SDPath and AttachUtil.fileNameForPicAttach;
			// resultCode is not checked here.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				File pictures = new File(MessageSystemInfo.SDPath,
						AttachUtil.fileNameForPicAttach
								+ getString(R.string.str_img_suffix));
				attachUtil.addImageAttach(this, pictures);
			}
			break;
		case FLAG_ADD_ATTACH_GALLERY:

			attachUtil.addAttachImageCompleted(this, data);

			break;
		case FLAG_ADD_ATTACH_FILE:

			attachUtil.addFileAttachCompleted(this, data);

			break;
		case FLAG_ADD_ATTACH_RECORD:
			// Needs both RecordSoundActivity's result code 5 and data; the literal "path" matches
			// RecordSoundActivity.path.
			if (resultCode == RecordSoundActivity.resultCode && data != null) {
				String path = data.getStringExtra("path");
				attachUtil.addFileAttach(new File(path));

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * getMap 获取参数
	 * 
	 * @return
	 */

	public Map<String, Object> getMap(int msgStatus) {

		// Starts from the common HTTP parameters and adds the message fields to them.
		Map<String, Object> map = LibCommonUtil.getHttpMapParameter(this);

		map.put(TO_ID, messageControl.getIdList());
		map.put(TO_NAME, messageControl.getNameString());
		// DEAL_ID is sent empty only for new (-1) and reply (0); DEAL_TYPE carries the flag for
		// every mode except new.
		if (flag == -1) {
			map.put(DEAL_ID, "");
		}
		if (flag == 0) {
			map.put(DEAL_ID, "");
		}
		if (flag != -1) {
			map.put(DEAL_TYPE, flag);
		}
		map.put(TYPE, BOX_TEACHER);
		map.put(FROM_NAME, MessageSharedPreference.getStudentName(context));
		map.put(MSG_STATUS, msgStatus);
		map.put(TITLE, edTitle.getText().toString());
		map.put(CONTENT, tvDetail.getText().toString());
		// Reply, edit-again (1) and forward (RESULT_PHOTO, 2) also send the original's header and
		// HTML content as history.
		if (flag == 0 || flag == RESULT_PHOTO || flag == 1) {
			map.put(HISTORY_TITLE, getString(R.string.history_title,
					messageEntity.msgAddTime, messageEntity.fromWho));
			map.put(HISTORY_CONTENT, messageEntity.msgContent);
		}

		if (flag == RESULT_PHOTO || flag == 1) {
			// The list size minus one is taken as the attachment count, e.g. size 3 gives 2; the
			// branch runs only when that count is above 0.
			if (attachUtil.getAttachList() != null&&attachUtil.getAttachList().size()-1 > 0) {
				int attachCount = attachUtil.getAttachList().size()-1;
				// FLAG_ATTACH 0 with every original attachment id when the counters line up, e.g.
				// num=2, count=2, attachCount=2, or num=3, count=2, attachCount=2.
				if((flag_attach_num == flag_attach_count && flag_attach_num ==attachCount)
						||flag_attach_num > flag_attach_count && flag_attach_count == attachCount)
				{
					messageEntity.attachment_id.clear();
					for (int i = 0; i < messageEntity.attachment.size(); i++) {
						messageEntity.attachment_id.add(Integer.valueOf(messageEntity.attachment.get(i).attachId));
					}
					map.put(ATTACHMENT, messageEntity.attachment_id);
					map.put(FLAG_ATTACH, 0);
				} 
				// FLAG_ATTACH 1 when attachments were added on top of a nonzero original count,
				// sending the first count ids, e.g. count=2, attachCount=3 sends two ids under
				// ATTACHMENT_ID.
				if (attachCount > flag_attach_count && flag_attach_count!=0) {
					map.put(FLAG_ATTACH, 1);
					messageEntity.attachment_id.clear();
					for (int i = 0; i < flag_attach_count; i++) {
						messageEntity.attachment_id.add(Integer.valueOf(messageEntity.attachment.get(i).attachId));
					}
					map.put(ATTACHMENT_ID, messageEntity.attachment_id);
				} 
				// The three checks are separate ifs, so a later match overwrites an earlier
				// FLAG_ATTACH value.
				if(flag_attach_count ==0)
				{
					map.put(FLAG_ATTACH, 2);
				}
			}
		}
		return map;
	}

	/***
	 * 
	 *  onBackPressed() back按钮监听事件
	 */
	@Override
	public void onBackPressed() {
		// Back first closes an open attachment popup, and only then brings up the exit popup.
		if (attachUtil != null && attachUtil.showingAttachPopup()) {
			attachUtil.dismissAttachPopup();
		} else {
			messageControl.showPopup(context);
		}
	}

	/**
	 * 
	 * WidgetOnClickListener 控件点击事件
	 * 
	 */
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The on-screen back button goes straight to the exit popup and does not check the
			// attachment popup the way onBackPressed does.
			if (v == lyBtnBack) {
				messageControl.showPopup(context);
			} else if (v == lyBtnRefresh) {
				// 发送按钮
				messageControl.sendMessage(context);
			} else if (v == imgAddContact) {
				// 收件人按钮
				gotoContactActivity();
			}
		}
	}

}
