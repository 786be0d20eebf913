package com.melsarel.learn.resources.lib.entity;


/**
 * A unit of an outline; path is its content file in the outline folder.
 */
public class UnitEntity {
	private String name;
	private String path;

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

}
