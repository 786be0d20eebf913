package com.melsarel.base.utils.download.interfaces;

/**
 * 连接建立、得知文件总长度后在主线程回调
 */
public interface PrepareListener {

	/**
	 * @param identify 下载任务的id（DownloadEntity.getId()）
	 * @param totalSize 文件总长度（字节），未知时为0
	 */
	void onPreExecute(int identify, long totalSize);
}
