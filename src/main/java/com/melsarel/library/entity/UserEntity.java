package com.melsarel.library.entity;

import java.io.Serializable;

/**
 * The account a login is made with.
 */
public class UserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;
	/** 0 = the child side. */
	private int mode;
	/** The OEM type of the apk. */
	private String type;
	private int ageGroup;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(int ageGroup) {
		this.ageGroup = ageGroup;
	}
}
