package com.melsarel.base.utils.download;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * 一个下载任务，按url存于download.db的DownloadEntity表（见DownloadDao）。
 * status见DownloadFileState
 */
public class DownloadEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	/** 下载地址 */
	private String url;
	/** 显示名称 */
	private String displayName;
	/** 显示的大小 */
	private String displaySize;
	/** 应用包名 */
	private String packageName;
	/** 保存的文件名，为空时取url中的文件名 */
	private String saveFileName;
	/** 保存目录，为空时由autoChooseFilePath决定 */
	private String saveDirPath;
	/** 下载完成时间 */
	private String saveFileDate;
	/** 服务器上的文件长度 */
	private long webFileLength;
	/** 下载百分比 0-100 */
	private int percentage;
	/** 状态 */
	private int status;
	/** 1时保存在内部存储 */
	private int isMemory;
	/** 0为下载管理中显示的任务 */
	private int taskType;
	/** 1时目录为空则自动选择保存目录 */
	private int autoChooseFilePath;
	/** 列表中的选中状态，不存库 */
	private transient boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}

	public String getSaveDirPath() {
		return saveDirPath;
	}

	public void setSaveDirPath(String saveDirPath) {
		this.saveDirPath = saveDirPath;
	}

	public String getSaveFileDate() {
		return saveFileDate;
	}

	public void setSaveFileDate(String saveFileDate) {
		this.saveFileDate = saveFileDate;
	}

	public long getWebFileLength() {
		return webFileLength;
	}

	public void setWebFileLength(long webFileLength) {
		this.webFileLength = webFileLength;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsMemory() {
		return isMemory;
	}

	public void setIsMemory(int isMemory) {
		this.isMemory = isMemory;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getAutoChooseFilePath() {
		return autoChooseFilePath;
	}

	public void setAutoChooseFilePath(int autoChooseFilePath) {
		this.autoChooseFilePath = autoChooseFilePath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
