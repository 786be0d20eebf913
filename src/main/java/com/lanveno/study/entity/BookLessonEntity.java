package com.lanveno.study.entity;

import java.util.List;

/**
 * A unit as read from its index.xml: its name and content items.
 */
public class BookLessonEntity {
	private String name;
	private List<LessonContentEntity> unitContent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<LessonContentEntity> getUnitContent() {
		return unitContent;
	}

	public void setUnitContent(List<LessonContentEntity> unitContent) {
		this.unitContent = unitContent;
	}

}
