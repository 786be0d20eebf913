package com.lanveno.study.entity;


/**
 * An experiment cell: state 0 none, 1 downloaded, 2 downloading, 3 paused.
 */
public class ExperimentInfoEntity {
	private int id;
	private String zipPath;
	private int state;

	public ExperimentInfoEntity(int id, String zipPath, int state) {
		this.id = id;
		this.zipPath = zipPath;
		this.state = state;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
