package com.lanveno.study.entity;


/**
 * A bookmark of the reader.
 */
public class BookmarkInfoEntity {
	private int id;
	private String bookName;
	private String content;
	private String contentModule;
	private String date;
	private double progress;
	private int pageNum;
	private String time;
	private String title;
	private int parentContents;
	private int childContents;
	private String contentType;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentModule() {
		return contentModule;
	}

	public void setContentModule(String contentModule) {
		this.contentModule = contentModule;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
