package com.melsarel.child.entity;

import com.google.gson.annotations.SerializedName;
import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.launcher.theme.Theme;

import java.util.List;

/**
 * 桌面主题：本地安装的主题包或服务端的在线主题
 */
public class ThemeEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	/** 服务端的主题id */
	@SerializedName("id")
	private int webId;
	@SerializedName("title")
	private String title;
	@SerializedName("package_name")
	private String packageName;
	@SerializedName("download_path")
	private String downloadPath;
	@SerializedName("screenshot_small")
	private String screenshotSmall;
	/** 详情截图地址，不存入数据库 */
	@SerializedName("screenshots")
	private List<String> contentDetailPathList;
	/** 本地或在线，不存入数据库 */
	private transient int type;

	public ThemeEntity() {
	}

	public ThemeEntity(Theme theme) {
		this.title = theme.getTitle();
		this.packageName = theme.getPackageName();
	}

	public int getWebId() {
		return webId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getScreenshotSmall() {
		return screenshotSmall;
	}

	public List<String> getContentDetailPathList() {
		return contentDetailPathList;
	}

	public void setContentDetailPathList(List<String> contentDetailPathList) {
		this.contentDetailPathList = contentDetailPathList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
