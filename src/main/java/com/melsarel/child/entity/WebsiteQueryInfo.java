package com.melsarel.child.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 网站信息查询结果
 */
public class WebsiteQueryInfo {

	@SerializedName("url")
	private String url;
	@SerializedName("title")
	private String title;
	@SerializedName("type")
	private int type;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
}
