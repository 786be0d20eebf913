package com.melsarel.library.entity;

import java.io.Serializable;

/**
 * What the server knows of an account: its parent's phone among it.
 */
public class UserInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	/** The phone number of the bound parent. */
	private String bindPhoneNum;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBindPhoneNum() {
		return bindPhoneNum;
	}

	public void setBindPhoneNum(String bindPhoneNum) {
		this.bindPhoneNum = bindPhoneNum;
	}

}
