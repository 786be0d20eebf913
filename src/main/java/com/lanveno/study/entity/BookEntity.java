package com.lanveno.study.entity;

import java.util.List;

/**
 * The contents of a book as read from its index.xml.
 */
public class BookEntity {
	private String bookName;
	private List<ContentsParentEntity> contentInfo;

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public List<ContentsParentEntity> getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(List<ContentsParentEntity> contentInfo) {
		this.contentInfo = contentInfo;
	}

}
