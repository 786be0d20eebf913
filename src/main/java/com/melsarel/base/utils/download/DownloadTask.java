package com.melsarel.base.utils.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.PrepareListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个url的HTTP下载。进度与状态记入DownloadDao，监听器都在主线程回调。
 * 已有未完成的文件时用Range续传
 */
public class DownloadTask implements Runnable {

	private static final String TAG = DownloadTask.class.getSimpleName();

	/** 数据库中的状态：下载中 */
	static final int STATUS_DOWNLOADING = 1;
	/** 数据库中的状态：下载完成 */
	static final int STATUS_DONE = 2;
	/** 数据库中的状态：等待/已停止 */
	static final int STATUS_PENDING = 11;

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private final Context mContext;
	private final DownloadEntity mEntity;
	private final DownloadTaskManager mManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final List<CompleteListener> completeListeners = new CopyOnWriteArrayList<CompleteListener>();
	private final List<ProgressUpateListener> progressListeners = new CopyOnWriteArrayList<ProgressUpateListener>();
	private final List<PrepareListener> prepareListeners = new CopyOnWriteArrayList<PrepareListener>();

	private volatile boolean stopped;
	private volatile boolean prepared;
	private volatile boolean finished;
	private volatile long speed;

	DownloadTask(Context context, DownloadEntity entity, DownloadTaskManager manager) {
		mContext = context;
		mEntity = entity;
		mManager = manager;
	}

	public DownloadEntity getDownloadEntity() {
		return mEntity;
	}

	public void addDownloadTaskCompleteListener(CompleteListener listener) {
		if (listener != null && !completeListeners.contains(listener)) {
			completeListeners.add(listener);
		}
	}

	public void addDownloadTaskProgressUpdateListener(final ProgressUpateListener listener) {
		if (listener == null || progressListeners.contains(listener)) {
			return;
		}
		progressListeners.add(listener);
		if (mEntity.getPercentage() > 0 && !finished) {
			final int percent = mEntity.getPercentage();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (progressListeners.contains(listener) && !listener.onProgressUpdate(percent, speed)) {
						progressListeners.remove(listener);
					}
				}
			});
		}
	}

	public void addDownloadTaskPrepareListener(final PrepareListener listener) {
		if (listener == null || prepareListeners.contains(listener)) {
			return;
		}
		prepareListeners.add(listener);
		if (prepared) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onPreExecute(mEntity.getId(), mEntity.getWebFileLength());
				}
			});
		}
	}

	/** 停止下载，已下载的部分保留用于续传 */
	void stop() {
		stopped = true;
	}

	boolean isFinished() {
		return finished;
	}

	String getSavePath() {
		return new File(mEntity.getSaveDirPath(), mEntity.getSaveFileName()).getAbsolutePath();
	}

	@Override
	public void run() {
		int state;
		try {
			state = download();
		} catch (Exception e) {
			Log.e(TAG, "download exception " + e.toString(), e);
			state = DownloadFileState.STATE_FAIL;
		}
		complete(state);
	}

	private int download() {
		if (stopped) {
			return DownloadFileState.STATE_STOPPED;
		}
		URL url;
		try {
			url = new URL(mEntity.getUrl());
		} catch (MalformedURLException e) {
			return DownloadFileState.STATE_URL_ERROR;
		}
		File dir = new File(mEntity.getSaveDirPath());
		if (!dir.mkdirs() && !dir.isDirectory()) {
			return isOnMemory(dir) ? DownloadFileState.STATE_FAIL : DownloadFileState.STATE_NO_SDCARD;
		}
		File file = new File(dir, mEntity.getSaveFileName());
		long downloaded = file.isFile() ? file.length() : 0;

		mEntity.setStatus(STATUS_DOWNLOADING);
		updateState();

		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestProperty("Accept-Encoding", "identity");
			if (downloaded > 0) {
				conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && downloaded > 0 && downloaded == mEntity.getWebFileLength()) {
				// 文件此前已完整下载
				return DownloadFileState.STATE_SUCCESS;
			}
			if (code == 416 && downloaded > 0) {
				// 本地部分文件与服务器文件不符，删除后下次重新下载
				file.delete();
				return DownloadFileState.STATE_FAIL;
			}
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				return code >= 400 && code < 500 ? DownloadFileState.STATE_URL_ERROR : DownloadFileState.STATE_FAIL;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				downloaded = 0;
			}
			long contentLength = conn.getContentLength();
			long total = contentLength > 0 ? contentLength + downloaded : 0;
			if (total > 0 && getUsableSpace(dir) < total - downloaded) {
				return isOnMemory(dir) ? DownloadFileState.STATE_NO_SPACE_MEMORY : DownloadFileState.STATE_NO_SPACE_SDCARD;
			}
			mEntity.setWebFileLength(total);
			updateState();
			prepared = true;
			notifyPrepare(total);

			out = new RandomAccessFile(file, "rw");
			out.setLength(downloaded);
			out.seek(downloaded);
			in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int len;
			int lastPercent = -1;
			long speedStart = System.currentTimeMillis();
			long speedBytes = 0;
			while ((len = in.read(buffer)) != -1) {
				if (stopped) {
					return DownloadFileState.STATE_STOPPED;
				}
				out.write(buffer, 0, len);
				downloaded += len;
				speedBytes += len;
				long now = System.currentTimeMillis();
				if (now - speedStart >= 1000) {
					speed = speedBytes * 1000 / (now - speedStart);
					speedStart = now;
					speedBytes = 0;
				}
				int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					mEntity.setPercentage(percent);
					updateState();
					notifyProgress(percent);
				}
			}
			if (stopped) {
				return DownloadFileState.STATE_STOPPED;
			}
			if ((total > 0 && downloaded != total) || downloaded == 0) {
				return DownloadFileState.STATE_FILE_SIZE_ERROR;
			}
			if (total <= 0) {
				mEntity.setWebFileLength(downloaded);
			}
			return DownloadFileState.STATE_SUCCESS;
		} catch (UnknownHostException e) {
			return NetWorkUtil.isNetworkAvailable(mContext) ? DownloadFileState.STATE_HOST_ERROR : DownloadFileState.STATE_NO_NETWORK;
		} catch (SocketTimeoutException e) {
			return DownloadFileState.STATE_TIMEOUT;
		} catch (ConnectException e) {
			return NetWorkUtil.isNetworkAvailable(mContext) ? DownloadFileState.STATE_HOST_ERROR : DownloadFileState.STATE_NO_NETWORK;
		} catch (IOException e) {
			Log.e(TAG, "download io exception " + e.toString(), e);
			if (!NetWorkUtil.isNetworkAvailable(mContext)) {
				return DownloadFileState.STATE_NO_NETWORK;
			}
			return file.getParentFile() != null && !file.getParentFile().canWrite()
					? (isOnMemory(dir) ? DownloadFileState.STATE_FAIL : DownloadFileState.STATE_NO_SDCARD)
					: DownloadFileState.STATE_FAIL;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private boolean isOnMemory(File dir) {
		return dir.getAbsolutePath().startsWith(mContext.getFilesDir().getParentFile().getAbsolutePath());
	}

	private static long getUsableSpace(File dir) {
		return dir.getUsableSpace();
	}

	private void updateState() {
		try {
			new DownloadDao(mContext).updateDownloadState(mEntity);
		} catch (Exception e) {
			Log.e(TAG, "updateState exception " + e.toString(), e);
		}
	}

	private void notifyPrepare(final long total) {
		if (prepareListeners.isEmpty()) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (PrepareListener listener : prepareListeners) {
					listener.onPreExecute(mEntity.getId(), total);
				}
			}
		});
	}

	private void notifyProgress(final int percent) {
		if (progressListeners.isEmpty()) {
			return;
		}
		final long currentSpeed = speed;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (ProgressUpateListener listener : progressListeners) {
					if (!listener.onProgressUpdate(percent, currentSpeed)) {
						progressListeners.remove(listener);
					}
				}
			}
		});
	}

	/**
	 * 记录结果并在主线程通知完成监听器
	 */
	void complete(int state) {
		finished = true;
		if (state == DownloadFileState.STATE_SUCCESS || state == DownloadFileState.STATE_ALREADY_DOWNLOADED) {
			mEntity.setStatus(STATUS_DONE);
			mEntity.setPercentage(100);
			if (state == DownloadFileState.STATE_SUCCESS || StringUtil.isEmpty(mEntity.getSaveFileDate())) {
				mEntity.setSaveFileDate(DateTimeUtil.dateConvertDateTimeString(new Date()));
			}
		} else if (state == DownloadFileState.STATE_STOPPED) {
			mEntity.setStatus(STATUS_PENDING);
		} else {
			mEntity.setStatus(state);
		}
		updateState();
		mManager.onTaskFinished(this);
		if (state == DownloadFileState.STATE_SUCCESS && mEntity.getTaskType() == 0) {
			// a download of the download manager finished: its open lists move it (DownloadManagerFragment)
			mContext.sendBroadcast(new Intent("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_COMPLETE").putExtra("DATA", mEntity));
		}
		final DownloadFileState fileState = new DownloadFileState(state, mEntity, getSavePath());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (CompleteListener listener : completeListeners) {
					listener.onPostExecute(fileState);
				}
			}
		});
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
