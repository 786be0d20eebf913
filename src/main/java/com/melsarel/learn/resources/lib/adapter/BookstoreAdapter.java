/*
 * Binds a list of downloadable books to rows whose single visible control is a download button, a
 * progress bar or an open button, chosen from local files and the shared DownloadTaskManager. A
 * download button tap saves the book through BookDao, starts a task keyed by
 * BookstoreActivity.Host plus the book's download path, and attaches a completion listener. On
 * success, that listener records the saved zip path in the database and the in-memory list, then
 * refreshes the list. Recycled rows keep their ViewHolder as the view tag, and the listeners read
 * the holder's current book and task when they run.
 */
package com.melsarel.learn.resources.lib.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.app.market.lib.util.DownloadUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;
import com.melsarel.learn.resources.lib.BookReaderActivity;
import com.melsarel.learn.resources.lib.BookstoreActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.info.BookInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookstoreAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Rows in display order; a position indexes straight into this list, and getItemId returns
	 * that same position.
	 */
	private List<BookEntity> bookEntities = new ArrayList<>();
	
	public BookstoreAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Neither this nor clear notifies the list, so the caller must call notifyDataSetChanged
	 * afterwards for the rows to change.
	 */
	public void addBookEntities(List<BookEntity> list){
		bookEntities.addAll(list);
	}
	
	public void clear(){
		bookEntities.clear();
	}
	
	/**
	 * Replaces only the first entry whose download path equals the given one; if no entry matches,
	 * the list is unchanged, and an empty list makes this a no-op.
	 */
	public void updateBookEntity(BookEntity bookEntity){
		for(int i=0;i<bookEntities.size();i++){
			BookEntity orgBookEntity  = bookEntities.get(i);
			if(bookEntity.getDownloadPath().equals(orgBookEntity.getDownloadPath())){
				bookEntities.set(i, bookEntity);
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return bookEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return bookEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// A fresh row looks up its child views once and keeps them in a ViewHolder tag, so
		// recycled rows skip findViewById.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.bookstore_listitem, null);
			viewHolder.tvBookName = (TextView) convertView.findViewById(R.id.tv_bookname);
			viewHolder.tvBookSize = (TextView) convertView.findViewById(R.id.tv_booksize);
			viewHolder.btnDownload = (TextView) convertView.findViewById(R.id.tv_download);
			viewHolder.btnOpen = (TextView) convertView.findViewById(R.id.tv_open);
			viewHolder.pbDownload = (ProgressBar) convertView.findViewById(R.id.pb_download); 
			viewHolder.rlyDownload = (RelativeLayout) convertView.findViewById(R.id.rly_download);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BookEntity bookEntity = bookEntities.get(position);
		viewHolder.tvBookName.setText(bookEntity.getName());
		viewHolder.tvBookSize.setText(getBookSize(bookEntity.getSize()));
		// The entity is rebound on every call because the click and completion listeners read
		// viewHolder.bookEntity when they run, so a recycled row acts on the book it now shows.
		viewHolder.bookEntity = bookEntity;
		showRightView(viewHolder, bookEntity.getDownloadPath());
		return convertView;
	}
	
	/**
	 * Each control's tag is the holder so the shared click listener can recover the row. The
	 * checks run in order: an existing local zip file shows "open", else a task in the manager
	 * shows progress, else the download button.
	 */
	private void showRightView(ViewHolder viewHolder, String url){
		viewHolder.btnDownload.setTag(viewHolder);
		viewHolder.btnDownload.setOnClickListener(onClickListener );
		viewHolder.pbDownload.setTag(viewHolder);
		viewHolder.pbDownload.setOnClickListener(onClickListener );
		viewHolder.btnOpen.setTag(viewHolder);
		viewHolder.btnOpen.setOnClickListener(onClickListener );
		if(!StringUtil.isEmpty(viewHolder.bookEntity.getLocalZipPath()) && new File(viewHolder.bookEntity.getLocalZipPath()).exists()){
			//已下载
			showBtnOpen(viewHolder);
		}else{
			//没下载，检查任务管理器是否有该任务
			DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask( BookstoreActivity.Host + viewHolder.bookEntity.getDownloadPath()); 
			if(downloadTask == null){
				//不存在该任务
				showBtnDownload(viewHolder);
			}else{
				//存在该任务
				if(viewHolder.downloadTask != downloadTask){
					// The holder's task is set before the progress listener is built because that
					// listener captures it, and the inequality check keeps repeated rebinds from
					// stacking duplicate listeners on one task.
					viewHolder.downloadTask = downloadTask;
					downloadTask.addDownloadTaskProgressUpdateListener(getProgressUpateListener(viewHolder));
					downloadTask.addDownloadTaskCompleteListener(getCompleteListener(viewHolder, viewHolder.bookEntity.getDownloadPath()));
				}
				showPbDownload(viewHolder);
			}
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { 
			if(v.getId() == R.id.tv_download){ 
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				download(viewHolder);
			}else if(v.getId() == R.id.tv_open){
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				open(v.getContext(),viewHolder.bookEntity);
			}else if(v.getId() == R.id.pb_download){ 
				Object tag = v.getTag();
				// The progress bar's tag is the holder when showRightView set it, or the URL
				// string after download() replaced it; both give Host plus the download path.
				String url = tag instanceof ViewHolder ? BookstoreActivity.Host + ((ViewHolder) tag).bookEntity.getDownloadPath() : tag.toString(); 
				DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask(url); 
				if(downloadTask != null){
					DownloadEntity downloadEntity = downloadTask.getDownloadEntity();
					if(downloadEntity !=null){
						int taskId = downloadEntity.getId();
						DownloadTaskManager.getInstance(mContext).stopDownload(url);
						// The notification is cancelled by the task entity's id, the same id the
						// finish notification is posted under.
						DownloadUtil.stopTaskNotify(mContext, taskId);
					}
				}			
			}
		}
	};
	
	/**
	 * The book is reloaded by service id so the local paths reflect what the completion listener
	 * saved; with neither a local path nor a zip path it only shows a toast.
	 */
	private void open(Context context, BookEntity bookEntity){
		if(bookEntity != null){
			BookDao bookDao = new BookDao(context);
			BookEntity requestBookEntity = bookDao.getBookEntityByServiceId(bookEntity.getServiceId());
			if(StringUtil.isEmpty(requestBookEntity.getLocalPath()) &&
					StringUtil.isEmpty(requestBookEntity.getLocalZipPath())
					){
				ToastUtil.ToastLengthShort(context, context.getString(R.string.str_data_isempty_local));
				return;
			}
			Intent intent = new Intent(context, BookReaderActivity.class);
			intent.putExtra("bookEntity", requestBookEntity);
			context.startActivity(intent);
		}
	}
	
	private void download(ViewHolder viewHolder){  
		// The row shows progress before the entity is saved and the task started, so the button
		// cannot be tapped twice from this view.
		showPbDownload(viewHolder); 
		String url = BookstoreActivity.Host + viewHolder.bookEntity.getDownloadPath(); 
		DownloadEntity url2Download = new DownloadEntity(); 
		url2Download.setUrl(url);
		url2Download.setDisplayName(viewHolder.bookEntity.getName());
		BookDao bookDao = new BookDao(mContext);
		//保存下载的地址
		viewHolder.bookEntity.setHost(BookstoreActivity.Host);
		// Type 1 stays 1 only when the name contains BookInfo.MODEL_EXAM_TYPE[0]; any other type-1
		// book becomes 2, and other types are untouched. The completion listener repeats this on
		// the reloaded entity.
		if(viewHolder.bookEntity.getType() == 1){
			//模拟考试
			if(viewHolder.bookEntity.getName().indexOf(BookInfo.MODEL_EXAM_TYPE[0]) > -1){
				viewHolder.bookEntity.setType(1);
			}else{
				viewHolder.bookEntity.setType(2);
			}
		}
		// The entity is saved before the task starts so the completion listener can find it again
		// by download path.
		bookDao.saveOfUpdate(viewHolder.bookEntity);
		DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).startDownloadEntitys(url2Download, getCompleteListener(viewHolder, viewHolder.bookEntity.getDownloadPath()));
		viewHolder.downloadTask = downloadTask;
		// Retagging with the URL keeps the stop click working on this view once the task exists.
		viewHolder.pbDownload.setTag(url);
		downloadTask.addDownloadTaskProgressUpdateListener(DownloadUtil.getSimpleProgressListener(url2Download, viewHolder.pbDownload,mContext,null,DownloadUtil.getPendingItent(mContext)));
	}
	
	/**
	 * url here is the raw download path without Host; it is the key for getBookEntityByUrl and is
	 * compared with the row's path on failure.
	 */
	private CompleteListener getCompleteListener(final ViewHolder viewHolder, final String url){
		CompleteListener completeListener = new CompleteListener(){

			@Override
			public void onPostExecute(DownloadFileState downloadFileState) {
				// Only states 1 and 12 count as a finished download; 12 takes the same path as 1
				// but skips the completion notification. Any other state shows the task message
				// and resets the row, while it still shows this book, to the download button.
				if(downloadFileState.state == 1 || downloadFileState.state == 12){
					String extensionName = FileUtil.getExtensionName(downloadFileState.savePath);
					if(downloadFileState.state != 12){
						Bitmap logoBmp = null;
						Drawable logo = DownloadUtil.getFileLogo(mContext,extensionName,downloadFileState.savePath);
						if(logo != null){
							BitmapDrawable bmpDrawable = (BitmapDrawable) logo;
							logoBmp = bmpDrawable.getBitmap();
						}
						NotificationManager notifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
						notifyMgr.notify(downloadFileState.id, DownloadUtil.getFinishNotify(mContext, downloadFileState.dataEntity, logoBmp));
					}
					// The row switches to "open" only when it still shows this book, i.e. the
					// finished task's URL equals Host plus the row's download path.
					String urls = BookstoreActivity.Host + viewHolder.bookEntity.getDownloadPath();
					if(downloadFileState.dataEntity.getUrl().equals(urls)){
						showBtnOpen(viewHolder);
					}
					// The saved zip path goes into both the database row and the in-memory list,
					// so the next bind finds the file and shows "open".
					BookDao bookDao = new BookDao(viewHolder.btnDownload.getContext());
					BookEntity bookEntity = bookDao.getBookEntityByUrl(url);
					if(bookEntity  != null){
						bookEntity.setLocalZipPath(downloadFileState.savePath); 
						updateBookEntity(bookEntity);
						if(bookEntity.getType() == 1){
							if(bookEntity.getName().indexOf(BookInfo.MODEL_EXAM_TYPE[0]) > -1){
								bookEntity.setType(1);
							}else{
								bookEntity.setType(2);
							}
						}
						bookDao.saveOfUpdate(bookEntity);
					}
					// Rebinding runs showRightView for every visible row, which then reflects the
					// new local file.
					notifyDataSetChanged();
				} else {
					Toast.makeText(viewHolder.pbDownload.getContext(), downloadFileState.message, 500).show();  
					// Failure resets the row only if it still shows this book; a recycled row
					// bound elsewhere is left alone.
					if(url.equals(viewHolder.bookEntity.getDownloadPath())){
						showBtnDownload(viewHolder);
					}
				}
			}};
			return completeListener;
	}

	/**
	 * After each of these three helpers, exactly one of the download button, open button or
	 * progress bar is visible; the progress layout appears only with the progress bar.
	 */
	private void showBtnDownload(ViewHolder viewHolder){
		viewHolder.btnDownload.setVisibility(View.VISIBLE);
		viewHolder.btnOpen.setVisibility(View.GONE);
		viewHolder.pbDownload.setVisibility(View.GONE); 
		viewHolder.rlyDownload.setVisibility(View.GONE);
	}
	
	private void showPbDownload(ViewHolder viewHolder){
		viewHolder.btnDownload.setVisibility(View.GONE);
		viewHolder.btnOpen.setVisibility(View.GONE);
		viewHolder.pbDownload.setVisibility(View.VISIBLE); 
		viewHolder.rlyDownload.setVisibility(View.VISIBLE);
	}
	
	private void showBtnOpen(ViewHolder viewHolder){
		viewHolder.btnDownload.setVisibility(View.GONE);
		viewHolder.btnOpen.setVisibility(View.VISIBLE);
		viewHolder.pbDownload.setVisibility(View.GONE); 
		viewHolder.rlyDownload.setVisibility(View.GONE);
	}
	
	/**
	 * The listener captures the task held when it is built, and returning true keeps it receiving
	 * updates.
	 */
	private ProgressUpateListener getProgressUpateListener(final ViewHolder viewHolder){
		final DownloadTask downloadTask = viewHolder.downloadTask;
		ProgressUpateListener progressUpateListener = new ProgressUpateListener(){
			@Override
			public boolean onProgressUpdate(int progress, long speed) {
				// A row since bound to another book's task drops this listener.
				if(viewHolder.downloadTask != downloadTask){
					return false;
				}
				viewHolder.pbDownload.setProgress(progress);
				return true;
			}
			
		};
		return progressUpateListener;
	}
	 
	/**
	 * Values under 1024 KB are shown in KB; larger ones are truncated to one decimal in MB, e.g.
	 * 1536 gives 15360/1024 = 15, then 1.5MB, and 2047 gives 19, then 1.9MB.
	 */
	private String getBookSize(int sizeInKB){
		String value = "";
		if(sizeInKB < 1024) {
			value = sizeInKB + "KB"; 
		} else {  
			int sizeInMB  = sizeInKB * 10 / 1024; 
			float size = sizeInMB/10f; 
			value = size + "MB";
		}
		return value;
	}
	
	/**
	 * The view fields are fixed per row, while bookEntity and downloadTask are rebound as the row
	 * is reused.
	 */
	class ViewHolder{
		TextView tvBookName; 
		TextView tvBookSize; 
		TextView btnDownload;
		ProgressBar pbDownload;
		TextView btnOpen;
		RelativeLayout rlyDownload; 
		
		BookEntity bookEntity;
		DownloadTask downloadTask;
	}
}
