package com.lanveno.study.entity;


/**
 * A grade stored by GradeDao; state is the stage: LOW, MID or HEI.
 */
public class GradeEntity {
	private int id;
	private String state;
	private int gradeId;
	private String gradeName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

}
