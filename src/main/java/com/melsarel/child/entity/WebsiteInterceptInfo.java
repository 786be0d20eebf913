package com.melsarel.child.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 网站在线检查结果：是否拦截
 */
public class WebsiteInterceptInfo {

	@SerializedName("url")
	private String url;
	@SerializedName("intercept")
	private int intercept;

	public String getUrl() {
		return url;
	}

	public int getIntercept() {
		return intercept;
	}
}
