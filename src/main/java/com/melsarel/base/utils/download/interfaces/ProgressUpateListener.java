package com.melsarel.base.utils.download.interfaces;

/**
 * 下载百分比变化时在主线程回调
 */
public interface ProgressUpateListener {

	/**
	 * @param percent 已下载百分比 0-100
	 * @param speed 下载速度（字节/秒）
	 * @return true继续接收进度，false此后不再回调该监听器
	 */
	boolean onProgressUpdate(int percent, long speed);
}
