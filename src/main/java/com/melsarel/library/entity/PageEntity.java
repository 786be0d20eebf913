package com.melsarel.library.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows loaded so far of a paged list, and how many rows there are in all.
 */
public class PageEntity<T> {

	private final List<T> entitys = new ArrayList<T>();
	private int count;

	public List<T> getEntitys() {
		return entitys;
	}

	public void clearDatas() {
		entitys.clear();
	}

	public void addAllEntitys(List<T> list) {
		if (list != null) {
			entitys.addAll(list);
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
