package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

public class ParentSetEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String nick;
	private String updateTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
