package com.melsarel.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 文件工具
 */
public class FileUtil {

	private static final String TAG = FileUtil.class.getSimpleName();

	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡上的目录folderName，不存在时创建。SD卡未挂载或创建失败时返回null
	 */
	public static File getRootFolder(String folderName) {
		if (!isSdcardMounted()) {
			return null;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), folderName);
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		return folder;
	}

	/**
	 * 复制文件。目标已存在且rewrite为true时覆盖，为false时不复制
	 */
	public static void copyfile(File fromFile, File toFile, boolean rewrite) {
		if (fromFile == null || toFile == null || !fromFile.isFile() || !fromFile.canRead()) {
			return;
		}
		if (toFile.exists()) {
			if (!rewrite) {
				return;
			}
		}
		File parent = toFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		File tmpFile = new File(toFile.getPath() + ".tmp");
		boolean copied = false;
		try {
			in = new FileInputStream(fromFile);
			out = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
			copied = true;
		} catch (Exception e) {
			Log.e(TAG, "copyfile exception " + e.toString(), e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
		if (copied) {
			toFile.delete();
			copied = tmpFile.renameTo(toFile);
		}
		if (!copied) {
			tmpFile.delete();
		}
	}

	/**
	 * 删除文件或目录（含其中全部内容）
	 */
	public static void DeleteFile(Context context, File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					DeleteFile(context, child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 文件扩展名（不含点），没有扩展名时返回原字符串
	 */
	public static String getExtensionName(String fileName) {
		if (fileName != null && fileName.length() > 0) {
			int dot = fileName.lastIndexOf('.');
			if (dot > -1 && dot < fileName.length() - 1) {
				return fileName.substring(dot + 1);
			}
		}
		return fileName;
	}

	/**
	 * 全部已挂载的外部存储根目录
	 */
	public static ArrayList<String> getExternalStorageDirectory(Context context) {
		ArrayList<String> dirs = new ArrayList<String>();
		if (isSdcardMounted()) {
			dirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		File[] appDirs = context.getExternalFilesDirs(null);
		if (appDirs != null) {
			for (File appDir : appDirs) {
				if (appDir == null) {
					continue;
				}
				String path = appDir.getAbsolutePath();
				int index = path.indexOf("/Android/data/");
				String root = index > 0 ? path.substring(0, index) : path;
				if (!dirs.contains(root) && new File(root).canRead()) {
					dirs.add(root);
				}
			}
		}
		return dirs;
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 写到SD卡的日志，每天一个文件，由单线程依次写入
	 */
	public static class FileLogUtil {

		private static final String LOG_DIR = "melsarel/log";

		private static FileLogUtil instant;

		private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "FileLogUtil");
				thread.setDaemon(true);
				return thread;
			}
		});

		public static synchronized FileLogUtil getInstant() {
			if (instant == null || instant.executor.isShutdown()) {
				instant = new FileLogUtil();
			}
			return instant;
		}

		public static void writeLogtoSdcard(String tag, String msg) {
			writeLogtoSdcard(tag, msg, true);
		}

		/**
		 * @param append true时追加到当天文件，false时覆盖当天文件
		 */
		public static void writeLogtoSdcard(final String tag, final String msg, final boolean append) {
			Log.i(tag, msg);
			final Date date = new Date();
			try {
				getInstant().executor.execute(new Runnable() {
					@Override
					public void run() {
						write(tag, msg, append, date);
					}
				});
			} catch (Exception e) {
				// 已关闭
			}
		}

		private static void write(String tag, String msg, boolean append, Date date) {
			File folder = getRootFolder(LOG_DIR);
			if (folder == null) {
				return;
			}
			String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(date);
			FileWriter writer = null;
			try {
				writer = new FileWriter(new File(folder, "log_" + day + ".txt"), append);
				writer.write(time + " " + tag + " : " + msg + "\r\n");
				writer.flush();
			} catch (Exception e) {
				// 日志写入失败不影响调用者
			} finally {
				closeQuietly(writer);
			}
		}

		/**
		 * 停止接收新日志，并等待已提交的日志写完
		 */
		public void shutdownAndAwaitTermination() {
			executor.shutdown();
			try {
				if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
					executor.shutdownNow();
				}
			} catch (InterruptedException e) {
				executor.shutdownNow();
				Thread.currentThread().interrupt();
			}
		}
	}
}
