package com.lanveno.study.entity;

import java.util.List;

/**
 * A top entry of the contents. Level 1 carries the unit path itself; deeper levels list children.
 */
public class ContentsParentEntity {
	private int contentLev;
	private String name;
	private String path;
	private List<ContentsChildEntity> list;

	public int getContentLev() {
		return contentLev;
	}

	public void setContentLev(int contentLev) {
		this.contentLev = contentLev;
	}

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

	public List<ContentsChildEntity> getList() {
		return list;
	}

	public void setList(List<ContentsChildEntity> list) {
		this.list = list;
	}

}
