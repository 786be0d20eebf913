package com.melsarel.base.utils.download;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsarel.base.utils.download.interfaces.PrepareListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;

/**
 * 把下载进度显示到列表行控件上的监听器。控件的tag为下载url（列表行复用后tag变化时不再更新），
 * 没有tag时总是更新
 */
public class DownloadTaskUtil {

	public static ProgressUpateListener getDownloadFileProgressUpdateListener(final DownloadEntity entity, final ProgressBar progressBar) {
		return new ProgressUpateListener() {
			@Override
			public boolean onProgressUpdate(int percent, long speed) {
				if (!isSameUrl(progressBar.getTag(), entity)) {
					return false;
				}
				entity.setPercentage(percent);
				progressBar.setProgress(percent);
				return true;
			}
		};
	}

	public static PrepareListener getDownloadFilePrepareListener(final Context context, final DownloadEntity entity, final TextView textView) {
		return new PrepareListener() {
			@Override
			public void onPreExecute(int identify, long totalSize) {
				if (totalSize > 0 && isSameUrl(textView.getTag(), entity)) {
					entity.setWebFileLength(totalSize);
					textView.setText(Formatter.formatFileSize(context, totalSize));
				}
			}
		};
	}

	private static boolean isSameUrl(Object tag, DownloadEntity entity) {
		return tag == null || tag.equals(entity.getUrl());
	}
}
