package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;
import com.google.gson.annotations.SerializedName;

public class ScreenLockShowAppEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	@SerializedName("package_name")
	private String packageName;
	@SerializedName("class_name")
	private String className;
	@SerializedName("soft_name")
	private String softName;
	@SerializedName("sys_flag")
	private int sysFlag;
	@SerializedName("product_type")
	private int productType;
	@SerializedName("download_path")
	private String downloadPath;
	@SerializedName("icon_path")
	private String iconPath;
	private transient android.graphics.drawable.Drawable drawable;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public int getSysFlag() {
		return sysFlag;
	}

	public void setSysFlag(int sysFlag) {
		this.sysFlag = sysFlag;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public android.graphics.drawable.Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(android.graphics.drawable.Drawable drawable) {
		this.drawable = drawable;
	}
}
