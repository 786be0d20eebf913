package com.melsarel.child.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 网站管理接口返回的分页列表
 */
public class WebBlackListEntity {

	@SerializedName("record_count")
	private int recordCount;
	@SerializedName("list")
	private List<Item> list;

	public int getRecordCount() {
		return recordCount;
	}

	public List<Item> getList() {
		return list;
	}

	public static class Item {
		@SerializedName("id")
		private int id;
		@SerializedName("url")
		private String value;
		@SerializedName("type")
		private int type;

		public int getId() {
			return id;
		}

		public String getValue() {
			return value;
		}

		public int getType() {
			return type;
		}
	}
}
