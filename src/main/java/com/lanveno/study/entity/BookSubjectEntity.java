package com.lanveno.study.entity;


/**
 * A subject of the book city filter.
 */
public class BookSubjectEntity {
	private int subjectId;
	private String subjectName;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

}
