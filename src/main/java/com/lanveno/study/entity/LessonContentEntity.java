package com.lanveno.study.entity;


/**
 * One content item of a unit: type "question" names a question file, any other type a GBK text page.
 */
public class LessonContentEntity {
	private String name;
	private String path;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
