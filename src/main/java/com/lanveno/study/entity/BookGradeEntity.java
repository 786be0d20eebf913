package com.lanveno.study.entity;


/**
 * A grade as the server lists it. isGrade stays null for a real grade; the book city sets it false on its stage header rows.
 */
public class BookGradeEntity {
	private int gradeId;
	private int stage;
	private String gradeName;
	private Boolean isGrade;

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public Boolean getIsGrade() {
		return isGrade;
	}

	public void setIsGrade(Boolean isGrade) {
		this.isGrade = isGrade;
	}

}
