package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;
import com.google.gson.annotations.SerializedName;

public class SchoolSoftWhiteEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	@SerializedName("soft_name")
	private String keyword;
	@SerializedName("type")
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
