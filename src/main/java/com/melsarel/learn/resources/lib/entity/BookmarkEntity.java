package com.melsarel.learn.resources.lib.entity;

import java.io.Serializable;

/**
 * A bookmark of the bookstore reader: the outline and unit names of a book.
 */
public class BookmarkEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int bookId;
	private String outline;
	private String unit;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
