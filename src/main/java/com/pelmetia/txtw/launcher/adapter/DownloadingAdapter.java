/*
 * Binds each download entity to a list row showing its icon, title, size and progress, plus a
 * start/cancel button or, in delete mode, a checkbox. The button state comes from whether
 * DownloadTaskManager holds a task for the entity's URL. A click starts or stops that task and
 * then sends a broadcast. An adapter can register a receiver for that broadcast that redraws its
 * list, so other lists showing the same downloads stay in step. The receiver skips broadcasts
 * tagged with its own flag.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.FileInfoUtil;
import com.lanveno.lwgj.child.R;
import com.melsarel.app.market.lib.util.DownloadUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;

import java.util.List;

public class DownloadingAdapter extends DownloadManagerAdapter {
	
	protected static final String TAG = "DownloadingAdapter";
	/**
	 * Null until registerButtonChangedBroadCastReceive runs; whether it is set also decides if
	 * outgoing broadcasts carry the 1001 flag.
	 */
	public ButtonChangedBroadCastReceiver receiver;
	 
	public DownloadingAdapter(Context mContext, List<DownloadEntity> list) {
		super(mContext, list);
	}
	
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// Rows are recycled: children are looked up once into a ViewHold stored as the view's tag
		// and reused afterwards, so every visual property below must be set again on each call.
		ViewHold hold = null;
		if (convertView == null) {
			hold = new ViewHold();
			//common
			convertView = inflater.inflate(R.layout.download_manager_item, null);
			hold.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
			hold.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
			hold.progressBar = (ProgressBar) convertView.findViewById(com.melsarel.child.R.id.progressbar);
			hold.tvVelocity = (TextView) convertView.findViewById(R.id.tv_velocity);
			//downloading
			hold.button = (Button) convertView.findViewById(com.melsarel.child.R.id.button);
			hold.checkBox = (CheckBox) convertView.findViewById(com.melsarel.child.R.id.checkbox);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		
		final DownloadEntity download = list.get(position);
		
		final ProgressBar progressBar = hold.progressBar;
		
		progressBar.setProgress(download.getPercentage());
		
		hold.tvTitle.setText(download.getDisplayName());
		// The icon is chosen by the URL's file extension; the cast below needs that drawable to be
		// a BitmapDrawable because its bitmap is handed to the progress listener built on click.
		String extensionName = FileInfoUtil.getExtensionName(download.getUrl());
		Drawable logoDrawable =  mContext.getResources().getDrawable(FileInfoUtil.getDrawableId(extensionName));
		hold.ivIcon.setImageDrawable(logoDrawable);
		final BitmapDrawable bmpDw = (BitmapDrawable)logoDrawable;
		
		// Null means no size is known yet: a placeholder text is shown, and if a task is running a
		// prepare listener is given tvVelocity below.
		String fileLength = getFileLength(download);
		if (fileLength != null) {
			hold.tvVelocity.setText(fileLength);
		} else {
			hold.tvVelocity.setText(com.melsarel.child.R.string.str_unknown_size);
		}
		
		// Both views are tagged with this row's URL; because rows are recycled, the tag records
		// which download a view currently shows.
		final TextView tvVelocity = hold.tvVelocity;
		//设置控件进度的tag
		progressBar.setTag(download.getUrl());
		tvVelocity.setTag(download.getUrl());
		
		DownloadTaskManager manager = DownloadTaskManager.getInstance(mContext);
		// A non-null task means the download is active, so the row shows the cancel label;
		// listeners are attached to that task each time the row is bound.
		DownloadTask downloadTask = manager.getDownloadTask(download.getUrl());
		
		if (downloadTask != null) {
			//设置进度,更新进度条
			downloadTask.addDownloadTaskProgressUpdateListener(DownloadTaskUtil.getDownloadFileProgressUpdateListener(download, progressBar));
			//设置准备工作监听器
			if (fileLength == null) {
				// Only attached when no size was available at bind time.
				downloadTask.addDownloadTaskPrepareListener(DownloadTaskUtil.getDownloadFilePrepareListener(mContext, download, tvVelocity));
			}
			//显示'取消'按钮
			hold.button.setText(com.lanveno.study.R.string.str_cancel);
			hold.button.setBackgroundResource(com.melsarel.child.R.drawable.app_market_btn_bg_disable);
		}else {
			hold.button.setText(com.melsarel.child.R.string.str_start);
			hold.button.setBackgroundResource(com.melsarel.child.R.drawable.save_setting_btn_bg);
		}
		
		// isDel comes from the base adapter; in delete mode the checkbox replaces the button and
		// mirrors the entity's checked flag. The parent is cast to ListView, so this adapter must
		// sit inside a ListView.
		if (isDel) {
			hold.button.setVisibility(View.GONE);
			hold.checkBox.setVisibility(View.VISIBLE);
			hold.checkBox.setOnClickListener(new WidgetOnClickListener((ListView) parent, position, convertView));
			hold.checkBox.setChecked(download.isChecked());
		}else {
			hold.checkBox.setVisibility(View.GONE);
			hold.button.setVisibility(View.VISIBLE);
			hold.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public synchronized void onClick(View v) {
					Button button = (Button) v;
					DownloadTaskManager manager = DownloadTaskManager.getInstance(mContext);
					// The task is looked up again at click time rather than reusing the bind-time
					// result, since the download may have started or stopped since then; e.g. a
					// row bound with no task whose download another list then started will stop it
					// instead of starting a second one.
					DownloadTask downloadTask = manager.getDownloadTask(download.getUrl());
					if (downloadTask == null) {//开始任务
						Log.e(TAG,"开始任务");
						button.setText(com.lanveno.study.R.string.str_cancel);
						button.setBackgroundResource(com.melsarel.child.R.drawable.app_market_btn_bg_disable);
						
						//开始下载任务
						DownloadTask newDownloadTask = DownloadTaskManager.getInstance(mContext).startDownloadEntitys(download, DownloadUtil.getDownloadFileCompleteListener(mContext));
						//设置状态监听器,更新进度条
						newDownloadTask.addDownloadTaskProgressUpdateListener(DownloadUtil.getSimpleProgressListener(download, progressBar, mContext, bmpDw.getBitmap(),DownloadUtil.getPendingItent(mContext)));
						// Sent after starting so other registered adapters redraw; receivers whose
						// flag equals the extra value skip the refresh.
						sendBroadcastForButtonChanged();
					}else {//暂停任务
						Log.e(TAG,"暂停任务");
						//显示'开始'按钮
						button.setText(com.melsarel.child.R.string.str_start);
						button.setBackgroundResource(com.melsarel.child.R.drawable.save_setting_btn_bg);
						
						// The URL and id come from the running task's own entity, which
						// stopDownload and stopTaskNotify use to find the download and its notify
						// task.
						DownloadEntity entity = downloadTask.getDownloadEntity();
						//停止下载任务
						DownloadTaskManager.getInstance(mContext).stopDownload(entity.getUrl());
						
						//停止下载通知任务
						DownloadUtil.stopTaskNotify(mContext,entity.getId());
						sendBroadcastForButtonChanged();
					}
					
				}
			});
		}
		
		
		return convertView;
	}
	
	private void sendBroadcastForButtonChanged () {
		Intent intent = new Intent();
		// The action and the package scheme must match the IntentFilter in
		// registerButtonChangedBroadCastReceive, or no receiver sees the broadcast. The 1001 flag
		// is attached only when this adapter has a receiver; without it receivers read -1 and
		// always refresh.
		intent.setAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START");
		intent.setData(Uri.parse("package://com.xiaode.xiaode"));
		if (receiver != null) {
			intent.putExtra("BROADCAST_ACTION_FROM_FLAG", 1001);
		}
		mContext.sendBroadcast(intent);
	}
	
	private String getFileLength(DownloadEntity downloadEntity) {
		// A web length of 0 means the server gave no size, so the entity's display size string is
		// tried next, and null is returned if that is empty. Otherwise the byte count is formatted
		// as a readable size, e.g. 1048576 becomes a megabyte string.
		if (downloadEntity.getWebFileLength() == 0) {
			//如果从服务器没有获取到长度，也从传过来的对象获取
			if (!StringUtil.isEmpty(downloadEntity.getDisplaySize())) {
				return downloadEntity.getDisplaySize();
			}
			return null;
		} else {
			return Formatter.formatFileSize(mContext, downloadEntity.getWebFileLength());
		}
	}
	
	public static class ViewHold {
		// common
		public ProgressBar progressBar;
		public ImageView ivIcon;
		public TextView tvVelocity;
		public TextView tvTitle;
		// downloading
		public CheckBox checkBox;
		public Button button;
	}
	
	@Override
	public void registerButtonChangedBroadCastReceive () {
		// The receiver takes the base adapter's flag so it can recognise broadcasts carrying that
		// same value.
		receiver = new ButtonChangedBroadCastReceiver();
		receiver.flag = getFlag();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START");
		filter.addDataScheme("package");
		mContext.registerReceiver(receiver, filter);
	}
	
	public class ButtonChangedBroadCastReceiver extends BroadcastReceiver {

		public int flag;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as -1, so broadcasts without a flag always cause a redraw; one
			// whose flag equals this receiver's flag is skipped.
			if (flag != intent.getIntExtra("BROADCAST_ACTION_FROM_FLAG", -1)) {
				notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	public void unregisterBroadCastReceiver() {
		// Does nothing if no receiver was ever registered.
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
		}
	}

}
