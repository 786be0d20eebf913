package com.melsarel.message.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.message.R;
import com.melsarel.message.activity.RecordSoundActivity;
import com.melsarel.message.activity.WriteMessageActivity;
import com.melsarel.message.entity.AttachEntity;
import com.melsarel.message.entity.MessageAttachEntity;
import com.melsarel.message.view.ActionItem;
import com.melsarel.message.view.PopListView;
import com.melsarel.message.view.ViewsScrollLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The attachments of the message being written, shown as a row of items in a ViewsScrollLayout
 * that ends with an "add" item. An attachment is either an AttachEntity (already on the server,
 * from the message edited again or forwarded) or a local File (to upload at send). The add item
 * opens a pop-up offering camera, gallery, file and recording.
 */
public class AttachUtil {

	/** When the camera was last opened (ms), to find its picture when it returns no result. */
	public static long timeToCamera = 0;

	/** The name (without suffix) of the picture the camera is asked to write under SDPath. */
	public static String fileNameForPicAttach = "";

	/** Stands for the add item, always last in the attachment list. */
	private static final Object ADD_ITEM = new Object();

	private final Activity mActivity;

	private ViewsScrollLayout mLayout;

	private TextView mTitleView;

	private final List<Object> mAttachList = new ArrayList<Object>();

	private final List<View> mItemViews = new ArrayList<View>();

	private MessageAttachEntity mSourceEntity;

	private PopListView mPopup;

	public AttachUtil(Activity activity) {
		mActivity = activity;
	}

	public void init(ViewsScrollLayout layout, TextView titleView) {
		mLayout = layout;
		mTitleView = titleView;
		mAttachList.clear();
		mItemViews.clear();
		mLayout.removeAllItemViews();
		WriteMessageActivity.flag_attach_num = 0;
		WriteMessageActivity.flag_attach_count = 0;
		View add = newItemView();
		add.findViewById(R.id.del_btn).setVisibility(View.GONE);
		((TextView) add.findViewById(R.id.fileName)).setText(R.string.str_work_commit_attach_str);
		add.findViewById(R.id.add_buttom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAttachPopup(v);
			}
		});
		mAttachList.add(ADD_ITEM);
		mItemViews.add(add);
		mLayout.addItemView(add);
		updateTitle();
	}

	/**
	 * All attachments followed by the add item, so the number of attachments is size() - 1.
	 */
	public List<Object> getAttachList() {
		return mAttachList;
	}

	/** The local files to upload at send, in order. */
	public List<String> getLocalFilePaths() {
		List<String> paths = new ArrayList<String>();
		for (Object o : mAttachList) {
			if (o instanceof File) {
				paths.add(((File) o).getAbsolutePath());
			}
		}
		return paths;
	}

	/**
	 * Adds the server attachments of a message edited again or forwarded. flag_attach_num and
	 * flag_attach_count both become their number; removing one lowers flag_attach_count.
	 */
	public void addAttach(Context context, MessageAttachEntity entity) {
		mSourceEntity = entity;
		if (entity == null || entity.attachment == null) {
			return;
		}
		for (AttachEntity attach : entity.attachment) {
			addItem(attach, attach.attachName);
		}
		WriteMessageActivity.flag_attach_num = entity.attachment.size();
		WriteMessageActivity.flag_attach_count = entity.attachment.size();
	}

	public void addImageAttach(Context context, File file) {
		if (file == null || !file.isFile()) {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_attach_wrong));
			return;
		}
		addFileAttach(file);
	}

	/** The gallery's answer (request 1). */
	public void addAttachImageCompleted(Context context, Intent data) {
		File file = fileOf(context, data);
		if (file != null) {
			addImageAttach(context, file);
		}
	}

	/** The file chooser's answer (request 2). */
	public void addFileAttachCompleted(Context context, Intent data) {
		File file = fileOf(context, data);
		if (file == null) {
			return;
		}
		if (!file.isFile()) {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_attach_wrong));
			return;
		}
		addFileAttach(file);
	}

	public void addFileAttach(File file) {
		if (file == null) {
			return;
		}
		for (Object o : mAttachList) {
			if (o instanceof File && ((File) o).getAbsolutePath().equals(file.getAbsolutePath())) {
				return;
			}
		}
		addItem(file, file.getName());
	}

	public boolean showingAttachPopup() {
		return mPopup != null && mPopup.getWindow() != null && mPopup.getWindow().isShowing();
	}

	public void dismissAttachPopup() {
		if (showingAttachPopup()) {
			mPopup.dismiss();
		}
	}

	private View newItemView() {
		return LayoutInflater.from(mActivity).inflate(R.layout.work_commit_attach_item, null);
	}

	private void addItem(final Object attach, String name) {
		final View item = newItemView();
		item.findViewById(R.id.add_buttom).setVisibility(View.GONE);
		((TextView) item.findViewById(R.id.fileName)).setText(name);
		item.findViewById(R.id.del_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeItem(attach, item);
			}
		});
		int index = mAttachList.size() - 1;
		mAttachList.add(index, attach);
		mItemViews.add(index, item);
		mLayout.addItemView(item, index);
		updateTitle();
	}

	private void removeItem(Object attach, View item) {
		mAttachList.remove(attach);
		mItemViews.remove(item);
		mLayout.removeItemView(item);
		if (attach instanceof AttachEntity) {
			if (mSourceEntity != null) {
				mSourceEntity.attachment.remove(attach);
			}
			WriteMessageActivity.flag_attach_count--;
		}
		updateTitle();
	}

	private void updateTitle() {
		if (mTitleView != null) {
			mTitleView.setText(mActivity.getString(R.string.str_work_added, mAttachList.size() - 1));
		}
	}

	private void showAttachPopup(View anchor) {
		final String[] titles = mActivity.getResources().getStringArray(R.array.work_answer_commit_attach_strs);
		mPopup = new PopListView(mActivity);
		for (int i = 0; i < titles.length; i++) {
			final int which = i;
			ActionItem item = new ActionItem();
			item.setTitle(titles[i]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopup.dismiss();
					startChooser(which);
				}
			});
			mPopup.addItem(item);
		}
		mPopup.InflatePopupWindow(true);
		mPopup.show(anchor, Gravity.CENTER, 0, 0);
	}

	/** 0 camera, 1 gallery, 2 file, 3 recording: the request codes WriteMessageActivity reads. */
	private void startChooser(int which) {
		Intent intent;
		switch (which) {
		case WriteMessageActivity.FLAG_ADD_ATTACH_CAMERA:
			MessageCommonUtils.createDirectory(new File(MessageSystemInfo.SDPath));
			timeToCamera = System.currentTimeMillis();
			fileNameForPicAttach = String.valueOf(timeToCamera);
			File picture = new File(MessageSystemInfo.SDPath,
					fileNameForPicAttach + mActivity.getString(R.string.str_img_suffix));
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
			WriteMessageActivity.isOpenCamera = 1;
			break;
		case WriteMessageActivity.FLAG_ADD_ATTACH_GALLERY:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			break;
		case WriteMessageActivity.FLAG_ADD_ATTACH_FILE:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			break;
		default:
			intent = new Intent(mActivity, RecordSoundActivity.class);
			which = WriteMessageActivity.FLAG_ADD_ATTACH_RECORD;
			break;
		}
		try {
			mActivity.startActivityForResult(intent, which);
		} catch (Exception e) {
			ToastUtil.ToastLengthShort(mActivity, mActivity.getString(R.string.str_no_software_to_open));
		}
	}

	/** The local file a chooser answered with (file: or content: uri), or null. */
	private static File fileOf(Context context, Intent data) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst() && !StringUtil.isEmpty(cursor.getString(0))) {
				return new File(cursor.getString(0));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
