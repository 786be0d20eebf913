package com.melsarel.base.utils.download;

/**
 * 一次下载的结果，交给CompleteListener
 */
public class DownloadFileState {

	/** 下载失败 */
	public static final int STATE_FAIL = 0;
	/** 下载完成 */
	public static final int STATE_SUCCESS = 1;
	/** SD卡不可用 */
	public static final int STATE_NO_SDCARD = 3;
	/** 文件长度不符 */
	public static final int STATE_FILE_SIZE_ERROR = 4;
	/** SD卡空间不足 */
	public static final int STATE_NO_SPACE_SDCARD = 5;
	/** 手机内存空间不足 */
	public static final int STATE_NO_SPACE_MEMORY = 6;
	/** 没有网络 */
	public static final int STATE_NO_NETWORK = 7;
	/** 无法连接服务器 */
	public static final int STATE_HOST_ERROR = 8;
	/** 连接超时 */
	public static final int STATE_TIMEOUT = 9;
	/** 下载已停止 */
	public static final int STATE_STOPPED = 11;
	/** 文件此前已下载完成 */
	public static final int STATE_ALREADY_DOWNLOADED = 12;
	/** 下载地址错误 */
	public static final int STATE_URL_ERROR = 22;

	/** 结果状态，见STATE_* */
	public int state;
	/** 保存文件的完整路径 */
	public String savePath;
	/** 结果说明 */
	public String message;
	/** 下载的实体 */
	public DownloadEntity dataEntity;
	/** 下载任务的id，同DownloadEntity.getId() */
	public int id;

	public DownloadFileState(int state, DownloadEntity entity, String savePath) {
		this.state = state;
		this.dataEntity = entity;
		this.savePath = savePath;
		this.id = entity == null ? 0 : entity.getId();
		this.message = getMessage(state);
	}

	public static String getMessage(int state) {
		switch (state) {
		case STATE_SUCCESS:
			return "下载完成";
		case STATE_NO_SDCARD:
			return "SD卡不可用";
		case STATE_FILE_SIZE_ERROR:
			return "文件大小错误";
		case STATE_NO_SPACE_SDCARD:
			return "SD卡空间不足";
		case STATE_NO_SPACE_MEMORY:
			return "手机存储空间不足";
		case STATE_NO_NETWORK:
			return "网络不可用";
		case STATE_HOST_ERROR:
			return "无法连接服务器";
		case STATE_TIMEOUT:
			return "连接超时";
		case STATE_STOPPED:
			return "下载已停止";
		case STATE_ALREADY_DOWNLOADED:
			return "文件已下载";
		case STATE_URL_ERROR:
			return "下载地址错误";
		default:
			return "下载失败";
		}
	}
}
