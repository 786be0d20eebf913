package com.melsarel.base.utils.download;

import android.content.Context;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.DownloadDataChangeListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 管理正在进行的下载，每个url至多一个任务。任务按url记入DownloadDao，
 * 同时最多MAX_RUNNING个下载，其余等待（状态11）
 */
public class DownloadTaskManager {

	private static final int MAX_RUNNING = 3;

	private static DownloadTaskManager instance;

	private final Context mContext;
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "DownloadTask");
			thread.setDaemon(true);
			return thread;
		}
	});

	private DownloadTaskManager(Context context) {
		mContext = context;
	}

	public static synchronized DownloadTaskManager getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.mContext != appContext) {
			instance = new DownloadTaskManager(appContext);
		}
		return instance;
	}

	/**
	 * url正在下载（或等待下载）的任务，没有时返回null
	 */
	public synchronized DownloadTask getDownloadTask(String url) {
		return url == null ? null : tasks.get(url);
	}

	/**
	 * 开始下载entity的url。同一url已在下载时返回该任务并加上completeListener；
	 * 此前已下载完成且文件仍在时不再下载，以状态12回调。
	 * 未指定目录时保存到DownloadFileUtil.getFileCacheDir（isMemory为1时为内部存储），
	 * 未指定文件名时取url的最后一段
	 */
	public synchronized DownloadTask startDownloadEntitys(DownloadEntity entity, CompleteListener completeListener) {
		DownloadTask running = tasks.get(entity.getUrl());
		if (running != null) {
			running.addDownloadTaskCompleteListener(completeListener);
			return running;
		}
		DownloadDao dao = new DownloadDao(mContext);
		fillSavePath(entity);
		boolean isNew = dao.saveDownloadEntity(entity) != -1;
		if (fillSavePath(entity)) {
			dao.updateDownloadState(entity);
		}
		DownloadTask task = new DownloadTask(mContext, entity, this);
		task.addDownloadTaskCompleteListener(completeListener);
		if (!isNew && entity.getStatus() == DownloadTask.STATUS_DONE && new File(task.getSavePath()).exists()) {
			task.complete(DownloadFileState.STATE_ALREADY_DOWNLOADED);
			return task;
		}
		if (StringUtil.isEmpty(entity.getUrl())) {
			task.complete(DownloadFileState.STATE_URL_ERROR);
			return task;
		}
		if (entity.getStatus() == DownloadTask.STATUS_DONE) {
			// 记录为已完成但文件已不在，重新下载
			entity.setPercentage(0);
		}
		entity.setStatus(DownloadTask.STATUS_PENDING);
		dao.updateDownloadState(entity);
		tasks.put(entity.getUrl(), task);
		executor.execute(task);
		if (entity.getTaskType() == 0) {
			DownloadDataChangeListener.downloadManageDataChanged(true);
		}
		return task;
	}

	/**
	 * 填入默认的保存目录与文件名
	 * @return 是否有改动
	 */
	private boolean fillSavePath(DownloadEntity entity) {
		boolean changed = false;
		if (StringUtil.isEmpty(entity.getSaveDirPath())) {
			File dir = entity.getIsMemory() == 1 ? DownloadFileUtil.getMemoryDir(mContext) : DownloadFileUtil.getFileCacheDir(mContext);
			entity.setSaveDirPath(dir.getAbsolutePath());
			changed = true;
		}
		if (StringUtil.isEmpty(entity.getSaveFileName())) {
			String name = DownloadFileUtil.getFileNameByUrl(entity.getUrl());
			entity.setSaveFileName(name == null ? "download_" + System.currentTimeMillis() : name);
			changed = true;
		}
		return changed;
	}

	/**
	 * 停止url的下载，完成监听器以状态11回调
	 */
	public synchronized void stopDownload(String url) {
		DownloadTask task = url == null ? null : tasks.remove(url);
		if (task != null) {
			task.stop();
		}
	}

	/**
	 * 停止下载并删除已下载的文件和下载记录
	 */
	public void deleteDownloadFileTask(Context context, DownloadEntity entity) {
		if (entity == null) {
			return;
		}
		synchronized (this) {
			DownloadTask task = tasks.remove(entity.getUrl());
			if (task != null) {
				task.stop();
			}
		}
		if (!StringUtil.isEmpty(entity.getSaveDirPath()) && !StringUtil.isEmpty(entity.getSaveFileName())) {
			File file = new File(entity.getSaveDirPath(), entity.getSaveFileName());
			if (file.isFile()) {
				file.delete();
			}
		}
		DownloadDao dao = new DownloadDao(context);
		int id = entity.getId();
		if (id == 0) {
			DownloadEntity stored = dao.getDownloadEntityByUrl(entity.getUrl());
			id = stored == null ? 0 : stored.getId();
		}
		if (id != 0) {
			dao.deleteDownloadEntityById(id);
		}
	}

	public List<DownloadEntity> getDownloadingTaskList(Context context) {
		return new DownloadDao(context).getDownloadingTaskList();
	}

	public List<DownloadEntity> getDownloadedTaskList(Context context) {
		return new DownloadDao(context).getDownloadedTaskList();
	}

	synchronized void onTaskFinished(DownloadTask task) {
		String url = task.getDownloadEntity().getUrl();
		if (url != null && tasks.get(url) == task) {
			tasks.remove(url);
		}
	}
}
