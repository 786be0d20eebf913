package com.melsarel.library.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * A family number the parents set: a name and a number, of the home (type 1) or the school
 * (type 2). Row of the table FamilyNumberEntity.
 */
public class FamilyNumberEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String number;
	/** 1 = home number, 2 = school number. */
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
