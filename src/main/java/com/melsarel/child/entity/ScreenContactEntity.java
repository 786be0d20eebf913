package com.melsarel.child.entity;

import com.melsarel.library.entity.FamilyNumberEntity;

/**
 * 锁屏拨号界面的联系人（家人号码、通话记录、紧急号码）
 */
public class ScreenContactEntity {

	private String name;
	private String number;
	private long callDatetime;
	private int type;

	public ScreenContactEntity() {
	}

	public ScreenContactEntity(FamilyNumberEntity entity) {
		this.name = entity.getName();
		this.number = entity.getNumber();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public long getCallDatetime() {
		return callDatetime;
	}

	public void setCallDatetime(long callDatetime) {
		this.callDatetime = callDatetime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
