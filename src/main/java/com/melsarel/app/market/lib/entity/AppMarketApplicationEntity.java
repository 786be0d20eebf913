package com.melsarel.app.market.lib.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One application of the market as the /appmarket4 functions list it.
 */
public class AppMarketApplicationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	@SerializedName("icon_url")
	private String iconUrl;

	@SerializedName("apk_url")
	private String apkUrl;

	@SerializedName("package_name")
	private String packageName;

	@SerializedName("size")
	private String size;

	@SerializedName("installed_count")
	private int installedCount;

	@SerializedName("ratings")
	private float ratings;

	/** 1 when the market itself recommends the app. */
	@SerializedName("recom_sys")
	private int recomSys;

	/** 1 when the parent recommends the app. */
	@SerializedName("recom_parent")
	private int recomParent;

	@SerializedName("desc")
	private String desc;

	/** Screenshot links (details only). */
	@SerializedName("images")
	private List<String> images = new ArrayList<String>();

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSize() {
		return size;
	}

	public int getInstalledCount() {
		return installedCount;
	}

	public float getRatings() {
		return ratings;
	}

	public int getRecomSys() {
		return recomSys;
	}

	public int getRecomParent() {
		return recomParent;
	}

	public void setRecomParent(int recomParent) {
		this.recomParent = recomParent;
	}

	public String getDesc() {
		return desc;
	}

	public List<String> getImages() {
		return images == null ? new ArrayList<String>() : images;
	}
}
