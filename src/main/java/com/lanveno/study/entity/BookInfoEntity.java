package com.lanveno.study.entity;

import java.io.Serializable;

/**
 * A textbook of the book city: the server's list row and the download record of BookInfoDao. downloadState: 0 not downloaded, 1 zip downloaded, 2 downloading, 5 unzipped.
 */
public class BookInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int bookId;
	private String bookName;
	private String resHost;
	private String zipPath;
	private double zipSize;
	private String filePath;
	private String bookContent;
	private int downloadState;
	private int gradeId;

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getResHost() {
		return resHost;
	}

	public void setResHost(String resHost) {
		this.resHost = resHost;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public double getZipSize() {
		return zipSize;
	}

	public void setZipSize(double zipSize) {
		this.zipSize = zipSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getBookContent() {
		return bookContent;
	}

	public void setBookContent(String bookContent) {
		this.bookContent = bookContent;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

}
