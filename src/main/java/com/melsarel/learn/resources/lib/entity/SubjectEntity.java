package com.melsarel.learn.resources.lib.entity;

import java.io.Serializable;

/**
 * An exam subject.
 */
public class SubjectEntity implements Serializable {
	private static final long serialVersionUID = 1L;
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
