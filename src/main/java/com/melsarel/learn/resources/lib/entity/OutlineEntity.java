package com.melsarel.learn.resources.lib.entity;

import java.util.List;

/**
 * An outline entry of a bookstore book; path is its folder in the book.
 */
public class OutlineEntity {
	private String name;
	private String path;
	private List<OutlineEntity> childOutlines;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<OutlineEntity> getChildOutlines() {
		return childOutlines;
	}

	public void setChildOutlines(List<OutlineEntity> childOutlines) {
		this.childOutlines = childOutlines;
	}

}
