package com.lanveno.study.entity;


/**
 * A downloaded book zip and whether it was unzipped.
 */
public class ZipInfoEntity {
	private int id;
	private String bookName;
	private String zipPath;
	private String filePath;
	private boolean unZip;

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

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isUnZip() {
		return unZip;
	}

	public void setUnZip(boolean unZip) {
		this.unZip = unZip;
	}

}
