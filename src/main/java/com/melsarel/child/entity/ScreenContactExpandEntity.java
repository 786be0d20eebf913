package com.melsarel.child.entity;

import com.melsarel.library.entity.FamilyNumberEntity;

import java.util.ArrayList;

/**
 * 锁屏拨号界面家人号码的一组（1 家庭号码，2 学校号码）
 */
public class ScreenContactExpandEntity {

	private int type;
	private ArrayList<FamilyNumberEntity> expandEntities = new ArrayList<FamilyNumberEntity>();

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<FamilyNumberEntity> getExpandEntities() {
		return expandEntities;
	}

	public void setExpandEntities(ArrayList<FamilyNumberEntity> expandEntities) {
		this.expandEntities = expandEntities;
	}
}
