package com.melsarel.library.entity;

import java.io.Serializable;

/**
 * The device as the parents see it: its binding and its nickname.
 */
public class DeviceEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int bindId;
	private String nick;

	public int getBindId() {
		return bindId;
	}

	public void setBindId(int bindId) {
		this.bindId = bindId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
