package com.lanveno.study.entity;


/**
 * The reading position saved for a book; id 0 means not stored yet.
 */
public class BookProgressEntity {
	private int id;
	private String bookName;
	private String contentModule;
	private String contentType;
	private int parentContents;
	private int childContents;
	private double progress;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getContentModule() {
		return contentModule;
	}

	public void setContentModule(String contentModule) {
		this.contentModule = contentModule;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public int getParentContents() {
		return parentContents;
	}

	public void setParentContents(int parentContents) {
		this.parentContents = parentContents;
	}

	public int getChildContents() {
		return childContents;
	}

	public void setChildContents(int childContents) {
		this.childContents = childContents;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

}
