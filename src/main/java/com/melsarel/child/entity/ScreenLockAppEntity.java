package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;
import com.google.gson.annotations.SerializedName;

public class ScreenLockAppEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	@SerializedName("package_name")
	private String packageName;
	@SerializedName("soft_name")
	private String softName;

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

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}
}
