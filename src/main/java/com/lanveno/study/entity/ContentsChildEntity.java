package com.lanveno.study.entity;


/**
 * A child entry of the contents with the path of its unit index.xml.
 */
public class ContentsChildEntity {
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
